/*
 * Lists language names and lets the user pick one, switching the app locale through LocaleHelper.
 * A row shows a check mark when isSelected matches its name against the language code LocaleHelper
 * reports. Tapping a row passes its name to chooseLanguage, which maps the name to a code and
 * stores it, and then every row is redrawn so the check moves. Names are matched by lower-cased
 * substring against five recognised words, so any other name is never shown as checked.
 */
package com.braradex.braradex.webtv.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.util.LocaleHelper;

import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private Context mContext;
    private String[] languages;
    private String current_language;

    public LanguageAdapter(Context context, String[] languages) {
        this.mContext = context;
        this.languages = languages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.account_language_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.account_language.setText(languages[position]);

        if (isSelected(languages[position])){
            holder.account_language_checked.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so rows stay aligned
            // whether or not they are selected.
            holder.account_language_checked.setVisibility(View.INVISIBLE);
        }

        // The listener is set again on each bind, so a recycled row always acts for the language
        // it currently shows.
        holder.account_language_constraint.setOnClickListener(view -> {
            chooseLanguage(languages[position]);

            // Every row is rebound, not just the tapped one, because the previously checked row
            // must lose its check mark.
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return languages.length;
    }

    /**
     * Maps a name to a code by substring. For example, "English (US)" lower-cases to contain
     * "english" and gives "en". If no word matches, current_language keeps its previous value
     * (null before the first match), and that value is still passed to setLocale.
     */
    private void chooseLanguage(String language) {
        if (language.toLowerCase().contains("english")){
            current_language = "en";
        } else if (language.toLowerCase().contains("albanian")){
            current_language = "sq";
        } else if (language.toLowerCase().contains("spanish")){
            current_language = "es";
        } else if (language.toLowerCase(Locale.ROOT).contains("italian")){
            current_language = "it";
        } else if (language.toLowerCase().contains("portuguese")){
            current_language = "pt";
        }

        LocaleHelper.setLocale(mContext, current_language);
    }

    /**
     * Works the other way from chooseLanguage: it reads the stored code and checks whether this
     * name contains the matching word. Codes outside the five cases select nothing.
     */
    private boolean isSelected(String language) {
        switch (LocaleHelper.getLanguage(mContext)){

            case "en" : return language.toLowerCase().contains("english");

            case "sq" : return language.toLowerCase().contains("albanian");

            case "es" : return language.toLowerCase().contains("spanish");

            case "it" : return language.toLowerCase(Locale.ROOT).contains("italian");

            case "pt" : return language.toLowerCase().contains("portuguese");

            default: return false;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout account_language_constraint;
        TextView account_language;
        ImageView account_language_checked;

        public ViewHolder(View v) {
            super(v);
            account_language_constraint = v.findViewById(R.id.account_language_constraint);
            account_language = v.findViewById(R.id.account_language);
            account_language_checked = v.findViewById(R.id.account_language_checked);
        }

    }
}
