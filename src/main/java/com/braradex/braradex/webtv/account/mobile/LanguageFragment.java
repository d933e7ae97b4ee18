package com.braradex.braradex.webtv.account.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.account.adapter.LanguageAdapter;

/**
 * The language list. A tap stores the language through LocaleHelper (LanguageAdapter); Save leaves
 * through the host's Back handling, which restarts AccountMobileActivity in that locale, or, when
 * the activity was opened on this list alone, finishes it so its caller restarts.
 */
public class LanguageFragment extends Fragment {

    @BindView(R.id.account_language_recycler)
    RecyclerView account_language_recycler;

    @BindView(R.id.account_save_language)
    Button account_save_language;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_language, container, false);
        ButterKnife.bind(this, view);

        account_language_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        account_language_recycler.setAdapter(new LanguageAdapter(getActivity(), getResources().getStringArray(R.array.languages_array)));
        account_save_language.setOnClickListener(v -> requireActivity().onBackPressed());
        return view;
    }
}
