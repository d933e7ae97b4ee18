/*
 * Wraps the app's backend requests for VOD, live TV, account, hotel and login screens in one
 * shared object that turns Retrofit callbacks into LiveData values. Most methods build a service
 * through new RetrofitHelper(), enqueue a single call, and return a new MutableLiveData right
 * away; that LiveData stays empty until the callback writes one value into it. Successful bodies
 * are usually flagged with setSuccessful(true). HTTP errors become error objects built from
 * ErrorUtils, and transport failures become error objects built from getErrorMessage. A few
 * methods also write shared state in Global (the device timezone, the token timestamp, and a token
 * string with its fetch time), and other code reads that state later.
 */
package com.braradex.braradex.webtv.vod.components;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.CatchUpStreamObject;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.database.objects.CountryObject;
import com.braradex.braradex.webtv.database.objects.EpgObject;
import com.braradex.braradex.webtv.database.objects.LoginObject;
import com.braradex.braradex.webtv.database.objects.LogoutOject;
import com.braradex.braradex.webtv.database.objects.LogoutOtherDevices;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.database.objects.MenuObjectLayer;
import com.braradex.braradex.webtv.database.objects.ResetPasswordObject;
import com.braradex.braradex.webtv.database.objects.ScheduleEpgInfo;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.SettingsObject;
import com.braradex.braradex.webtv.database.objects.SubtitleObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.database.objects.VODCategoryObject;
import com.braradex.braradex.webtv.database.objects.VODHitObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.ForgotPinObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.ScheduleEpgProgram;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserChannelObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserInfoObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSalesReportObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSettingsObject;
import com.braradex.braradex.webtv.database.objects.personal_activity_objects.UserSubscriptionObject;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.ComboClass;
import com.braradex.braradex.webtv.models.HotelBooking;
import com.braradex.braradex.webtv.models.HotelDashboard;
import com.braradex.braradex.webtv.models.HotelInfo;
import com.braradex.braradex.webtv.models.HotelOrders;
import com.braradex.braradex.webtv.models.MovieReaction;
import com.braradex.braradex.webtv.models.OSDObject;
import com.braradex.braradex.webtv.models.PallyToken;
import com.braradex.braradex.webtv.models.VodInformation;
import com.braradex.braradex.webtv.models.VodItem;
import com.braradex.braradex.webtv.models.VodListResponse;
import com.braradex.braradex.webtv.models.VodStreamResponse;
import com.braradex.braradex.webtv.models.WeatherResponse;
import com.braradex.braradex.webtv.models.WelcomeMessageResponse;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.models.QrCodeResponse;
import com.braradex.braradex.webtv.vod.network.ApiService;
import com.braradex.braradex.webtv.vod.network.RetrofitHelper;
import com.braradex.braradex.webtv.web.SendAnalyticsLogs;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeoutException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.braradex.braradex.webtv.util.ErrorUtils.ErrorMessage;
import static com.braradex.braradex.webtv.util.ErrorUtils.ErrorStatusCode;

/**
 * There is a single instance, created lazily through SingletonHelper, and the private constructor
 * forces callers through getInstance. Most request methods are package-private, so only classes in
 * vod.components can call them. The public entry points are getInstance, getTimezone and
 * sendSuccessTermination. No per-call state is kept between requests, so two calls to the same
 * method run two independent requests and return two separate LiveData objects.
 */
public class BraradexRepository {
    /**
     * Localized error texts are resolved once in the constructor and never reloaded, so they keep
     * the wording of the locale active when the instance was created. network_error, timeout_error
     * and server_error feed getErrorMessage. unexpected_error is used only as the fallback text in
     * getVodCategories and getSeeMoreItems.
     */
    private String unexpected_error, network_error, server_error, timeout_error;
    /**
     * Log tag used by getTimezone, getChannelsList and getPallyconToken.
     */
    private final String TAG = "BraradexRepository ";
    private ApiService apiService;

    /**
     * Needs BraradexApplication.get() to return the running application, so the first getInstance
     * call must come after the application object exists.
     */
    private BraradexRepository() {
        // Each lookup goes through BraradexApplication.get(), so the repository needs no Context
        // parameter. All four strings are read on whichever thread first calls getInstance.
        unexpected_error = BraradexApplication.get().getResources().getString(R.string.unexpected_error);
        network_error = BraradexApplication.get().getResources().getString(R.string.network_problem);
        server_error = BraradexApplication.get().getResources().getString(R.string.server_error);
        timeout_error = BraradexApplication.get().getResources().getString(R.string.timeout_error);
        apiService = RetrofitHelper.getApiServiceInstance();
    }

    /**
     * Initialization-on-demand holder. The JVM initializes SingletonHelper, and so runs the
     * private constructor, on the first call here rather than when BraradexRepository loads. The
     * JVM serializes class initialization, so concurrent first calls still receive the same
     * instance.
     */
    public static BraradexRepository getInstance() {
        return BraradexRepository.SingletonHelper.INSTANCE;
    }

    /**
     * Turns a Retrofit failure into user-facing text by testing, in order: IOException gives
     * network_error, java.util.concurrent.TimeoutException gives timeout_error, then the cause's
     * message, then the throwable's own message, and finally server_error. The order matters
     * because java.net.SocketTimeoutException is an IOException, so a socket timeout reports
     * network_error. Example: new RuntimeException("outer", new IllegalStateException("inner"))
     * returns "inner", because the cause's message is checked before the outer one.
     */
    private String getErrorMessage(Throwable throwable) {
        if (throwable instanceof IOException) {
            return network_error;
        } else if (throwable instanceof TimeoutException) {
            return timeout_error;
        } else if (throwable.getCause() != null && throwable.getCause().getMessage() != null) {
            return throwable.getCause().getMessage();
        } else if (throwable.getMessage() != null) {
            return throwable.getMessage();
        } else {
            return server_error;
        }
    }

    /**
     * Starts an asynchronous geo lookup and returns Global.deviceTimezone as it stands when this
     * method runs. The callback sets that value only after the response arrives. So a first call
     * returns whatever Global already held, and later calls see the value stored by an earlier
     * lookup that has completed.
     */
    public double getTimezone() {
        // Uses the apiService(false) variant. setFirebaseId, login, logoutOtherDevices and
        // loginHotel use the same variant.
        new RetrofitHelper().apiService(false).getTimezone().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The body is accepted only when status reads as true through Gson's getAsBoolean
                // (a JSON true or the string "true") and a geo_data member exists. Any other
                // outcome stores 100 in the else branch below.
                if (response.body() != null && response.body().has("status") && response.body().get("status").getAsBoolean() && response.body().has("geo_data")) {
                    JsonObject geoObj = response.body().get("geo_data").getAsJsonObject();

                    if (geoObj != null && geoObj.has("timezone")) {
                        // DateTimeZone.forID throws IllegalArgumentException for an id Joda does
                        // not know. Such an id is treated like a missing zone and stores 100.
                        DateTimeZone zone;
                        try {
                            zone = DateTimeZone.forID(geoObj.get("timezone").getAsString());
                        } catch (IllegalArgumentException e) {
                            Global.deviceTimezone = 100;
                            return;
                        }
                        // getOffset returns milliseconds for the current instant, so a zone that
                        // is currently in daylight saving contributes its summer offset. Example:
                        // a zone at +2:00 in summer yields 7200000 here.
                        int localOffset = zone.getOffset(new DateTime());
                        // Integer division by 3600000 truncates toward zero, so half-hour zones
                        // lose their fraction in both directions. Example: +5:30 gives 19800000 /
                        // 3600000 = 5, and -3:30 gives -12600000 / 3600000 = -3. A zone exactly at
                        // UTC stores 0.
                        Global.deviceTimezone = (localOffset != 0) ? (localOffset / 3600000) : localOffset;
                        // Logs the raw millisecond offset, computed a second time, followed by the
                        // stored hour value.
                        Log.i(TAG, zone.getOffset(new DateTime()) + "getTimezoneOffset " + Global.deviceTimezone);
                        // The callback has no Context of its own, so Utils.getContext() supplies
                        // one. getSystemService can return null, which the check below handles by
                        // skipping the zone update.
                        AlarmManager am = (AlarmManager) Utils.getContext().getSystemService(Context.ALARM_SERVICE);
                        if (am != null) {
                            // Only on API level 21 (LOLLIPOP) and below is the fetched zone id
                            // also applied to the system through AlarmManager.setTimeZone. Newer
                            // releases only update Global.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                am.setTimeZone(zone.getID());
                            }
                        }
                    } else {
                        // This path and the other paths that do not yield a zone all store the
                        // same value, 100. No real zone can produce that value from the whole-hour
                        // division above, which stays within about -12 to +14.
                        Global.deviceTimezone = 100;
                    }
                } else {
                    Global.deviceTimezone = 100;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure also stores 100. The error text is only logged and does not
                // reach any caller.
                Global.deviceTimezone = 100;
                Log.i(TAG, "onFailure: Timezone" + getErrorMessage(t));
            }
        });

        return Global.deviceTimezone;
    }

    /**
     * Fetches the VOD menu with the apiService(0) variant. getLiveTvChannels, scheduleProgram,
     * getDeviceMenu, getDeviceMenuLayers, getAccountSettings and getSettings use the same variant.
     * The result is one ServerResponseObject<VodItem>, which is either the flagged body or an
     * error object.
     */
    LiveData<ServerResponseObject<VodItem>> getVodMenu() {
        // A fresh LiveData is made for each call. It is returned empty and receives one value from
        // the callback later. LiveData replays that latest value to observers that subscribe after
        // it was set.
        final MutableLiveData<ServerResponseObject<VodItem>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(0).getVodMenuInformation().enqueue(new Callback<ServerResponseObject<VodItem>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<VodItem>> call, Response<ServerResponseObject<VodItem>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // When OkHttp revalidates a cached copy, Retrofit sees a successful response
                    // carrying the cached body, while networkResponse() holds the server's own
                    // reply. If that reply equals Utils.RESPONSE_CODE_NOT_MODIFIED, status_code is
                    // overwritten with it, which lets observers see that the menu is unchanged. A
                    // response served from cache without contacting the server has a null
                    // networkResponse and keeps its own status_code.
                    if(response.raw().networkResponse() != null && response.raw().networkResponse().code() == Utils.RESPONSE_CODE_NOT_MODIFIED) {
                        response.body().status_code = Utils.RESPONSE_CODE_NOT_MODIFIED;
                    }
                    // setValue must run on the main thread. Retrofit's default Android callback
                    // executor delivers onResponse and onFailure there.
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    // The HTTP error path builds the object from ErrorUtils' message and status
                    // code for this response, without calling setSuccessful(true).
                    data.setValue(new ServerResponseObject<VodItem>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<VodItem>> call, Throwable e) {
                // A transport failure yields an object holding only the getErrorMessage text, with
                // no status code passed.
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Loads one page of a VOD category by its string id and page number. The repository keeps no
     * paging state, so the caller tracks which page comes next. Errors use the
     * VodListResponse(String) constructor instead of ServerResponseObject.
     */
    LiveData<VodListResponse> getVodCategories(String categoryId, int pageNumber) {
        final MutableLiveData<VodListResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodCategories(categoryId, pageNumber).enqueue(new Callback<VodListResponse>() {
            @Override
            public void onResponse(Call<VodListResponse> call, Response<VodListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    // An HTTP error reports OkHttp's status reason phrase, for example "Not Found"
                    // on a 404, instead of ErrorUtils' text. unexpected_error replaces it only
                    // when that phrase is null.
                    data.setValue(new VodListResponse(response.raw().message() != null ? response.raw().message() : unexpected_error));
                }
            }

            @Override
            public void onFailure(Call<VodListResponse> call, Throwable t) {
                data.setValue(new VodListResponse(getErrorMessage(t)));
            }
        });
        return data;
    }

    /**
     * Fetches one VOD entry by string id. The mapping matches getVodMenu, but there is no
     * not-modified marking, so a revalidated response looks like any other success.
     */
    LiveData<ServerResponseObject<Card>> getVodDetails(String vodId) {
        final MutableLiveData<ServerResponseObject<Card>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodDetails(vodId).enqueue(new Callback<ServerResponseObject<Card>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<Card>> call, Response<ServerResponseObject<Card>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<Card>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<Card>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Loads a TV show by numeric id through getVodTvShowDetails on the service. The successful
     * body is flagged with setSuccessful(true) before it is emitted.
     */
    LiveData<VodInformation> getVodTvShowDetails(int vodId) {
        final MutableLiveData<VodInformation> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodTvShowDetails(vodId).enqueue(new Callback<VodInformation>() {
            @Override
            public void onResponse(Call<VodInformation> call, Response<VodInformation> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                }
            }

            @Override
            public void onFailure(Call<VodInformation> call, Throwable t) {
                // The failure value is flagged unsuccessful and carries t.getMessage() directly,
                // not the localized getErrorMessage text. That message can be null for a throwable
                // built without one.
                data.setValue(new VodInformation().setSuccessful(false).setErrorMessage(t.getMessage()));
            }
        });
        return data;
    }

    /**
     * Unlike getVodCategories, this emits the body without calling setSuccessful(true), so the
     * flag keeps whatever value the parsed body holds.
     */
    LiveData<VodListResponse> getVodRecommendations(int vodId) {
        final MutableLiveData<VodListResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodRecommendations(vodId).enqueue(new Callback<VodListResponse>() {
            @Override
            public void onResponse(Call<VodListResponse> call, Response<VodListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<VodListResponse> call, Throwable t) {
                // Failures go through getErrorMessage, so a dropped connection shows the localized
                // network_error text.
                data.setValue(new VodListResponse(getErrorMessage(t)));
            }
        });
        return data;
    }

    /**
     * Handled like getVodRecommendations, with the same numeric id passed to getVodSimilar
     * instead. The body is emitted unflagged, and failures carry getErrorMessage text.
     */
    LiveData<VodListResponse> getVodSimilar(int vodId) {
        final MutableLiveData<VodListResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodSimilar(vodId).enqueue(new Callback<VodListResponse>() {
            @Override
            public void onResponse(Call<VodListResponse> call, Response<VodListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<VodListResponse> call, Throwable t) {
                data.setValue(new VodListResponse(getErrorMessage(t)));
            }
        });
        return data;
    }

    /**
     * The type string and page number are passed unchanged to seeMoreVodItems. Each page is its
     * own request and its own LiveData, so a caller that loads several pages observes several
     * LiveData objects.
     */
    LiveData<VodListResponse> getSeeMoreItems(String type, int pageNumber) {
        final MutableLiveData<VodListResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().seeMoreVodItems(type, pageNumber).enqueue(new Callback<VodListResponse>() {
            @Override
            public void onResponse(Call<VodListResponse> call, Response<VodListResponse> response) {
                // HTTP errors and empty bodies emit an error value, as transport failures do, so
                // the grid goes on asking for pages.
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                } else {
                    // Uses the same reason-phrase fallback as getVodCategories. Example: a 500
                    // reply emits a VodListResponse whose message is the server's phrase, such as
                    // "Internal Server Error".
                    data.setValue(new VodListResponse(response.raw().message() != null ? response.raw().message() : unexpected_error));
                }
            }

            @Override
            public void onFailure(Call<VodListResponse> call, Throwable t) {
                data.setValue(new VodListResponse(getErrorMessage(t)));
            }
        });
        return data;
    }

    /**
     * query, filter, page and limit go straight to getVodSearchList. Nothing is trimmed and empty
     * values are not checked here, so an empty query reaches the service exactly as passed.
     */
    LiveData<VodListResponse> getVodSearchListResults(String query, String filter, int page, int limit) {
        final MutableLiveData<VodListResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodSearchList(query, filter, page, limit).enqueue(new Callback<VodListResponse>() {
            @Override
            public void onResponse(Call<VodListResponse> call, Response<VodListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<VodListResponse> call, Throwable t) {
                // The failure value carries getErrorMessage text, so a timeout surfaced as an
                // IOException reads as network_error.
                data.setValue(new VodListResponse(getErrorMessage(t)));
            }
        });
        return data;
    }

    /**
     * vodId, page and the int named query are forwarded to getRelatedMovies in that order. The
     * result is flagged and mapped like getVodDetails, including the ErrorUtils error shape.
     */
    LiveData<ServerResponseObject<Card>> getRelatedMovies(int vodId, int page, int query) {
        final MutableLiveData<ServerResponseObject<Card>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getRelatedMovies(vodId, page, query).enqueue(new Callback<ServerResponseObject<Card>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<Card>> call, Response<ServerResponseObject<Card>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<Card>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<Card>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Fetches the TV show list with no parameters. The body is emitted as received, like
     * getVodRecommendations, without setting the successful flag.
     */
    LiveData<VodListResponse> getVodTvShows() {
        final MutableLiveData<VodListResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodTvShows().enqueue(new Callback<VodListResponse>() {
            @Override
            public void onResponse(Call<VodListResponse> call, Response<VodListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<VodListResponse> call, Throwable t) {
                data.setValue(new VodListResponse(getErrorMessage(t)));
            }
        });
        return data;
    }

    /**
     * showId and seasonNumber are sent as given, with no local check that the season exists. The
     * reply is a VodListResponse emitted without setSuccessful(true).
     */
    LiveData<VodListResponse> getVodTvShowEpisodes(int showId, int seasonNumber) {
        final MutableLiveData<VodListResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodTvShowEpisodes(showId, seasonNumber).enqueue(new Callback<VodListResponse>() {
            @Override
            public void onResponse(Call<VodListResponse> call, Response<VodListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<VodListResponse> call, Throwable t) {
                data.setValue(new VodListResponse(getErrorMessage(t)));
            }
        });
        return data;
    }

    /**
     * Loads one episode's details by its numeric id. The body is emitted as received, without
     * setting the successful flag.
     */
    LiveData<VodInformation> getVodTvShowEpisodeDetail(int episodeId) {
        final MutableLiveData<VodInformation> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodTvShowEpisodeDetail(episodeId).enqueue(new Callback<VodInformation>() {
            @Override
            public void onResponse(Call<VodInformation> call, Response<VodInformation> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<VodInformation> call, Throwable t) {
                // A transport failure emits a default-constructed VodInformation with no error
                // text. getVodTvShowDetails, by contrast, flags its failure value and copies the
                // throwable's message.
                data.setValue(new VodInformation());
            }
        });
        return data;
    }

    /**
     * TV show counterpart of getRelatedMovies. It calls getRelatedTvShows with the show id, the
     * page and the int named query, and maps the result the same way.
     */
    LiveData<ServerResponseObject<Card>> getRelatedTvShow(int showId, int page, int query) {
        final MutableLiveData<ServerResponseObject<Card>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getRelatedTvShows(showId, page, query).enqueue(new Callback<ServerResponseObject<Card>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<Card>> call, Response<ServerResponseObject<Card>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<Card>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<Card>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Requests one random entry with no parameters and emits the parsed VodInformation unchanged.
     */
    LiveData<VodInformation> getRandomMovie() {
        final MutableLiveData<VodInformation> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getRandomMovie().enqueue(new Callback<VodInformation>() {
            @Override
            public void onResponse(Call<VodInformation> call, Response<VodInformation> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<VodInformation> call, Throwable t) {
                // Failure handling matches getVodTvShowEpisodeDetail: a default-constructed
                // VodInformation with no message.
                data.setValue(new VodInformation());
            }
        });
        return data;
    }

    /**
     * Posts the parameter string and emits the body when one exists. Retrofit leaves body() null
     * for non-2xx replies, so the body check also filters HTTP errors, while a transport failure
     * emits null.
     */
    LiveData<VodStreamResponse> postTokenUrl(String parameter) {
        final MutableLiveData<VodStreamResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().postTokenUrl(parameter).enqueue(new Callback<VodStreamResponse>() {
            @Override
            public void onResponse(Call<VodStreamResponse> call, Response<VodStreamResponse> response) {
                if (response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<VodStreamResponse> call, Throwable t) {
                // Observers receive null on transport failure, not an error object, so they must
                // treat null as failure.
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * Sends the reaction int for the given movie id through putThumbReaction and emits the
     * MovieReaction returned by the server.
     */
    LiveData<MovieReaction> sendThumbReaction(int movieId, int reaction) {
        final MutableLiveData<MovieReaction> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().putThumbReaction(movieId, reaction).enqueue(new Callback<MovieReaction>() {
            @Override
            public void onResponse(Call<MovieReaction> call, Response<MovieReaction> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<MovieReaction> call, Throwable t) {
                // As in postTokenUrl, a transport failure is reported as a null value rather than
                // as an error object.
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * Loads live channel categories with the apiService(0) variant. It applies the same
     * status_code marking as getVodMenu when the network reply equals
     * Utils.RESPONSE_CODE_NOT_MODIFIED.
     */
    LiveData<ServerResponseObject<ChannelCategoryObject>> getLiveTvChannels() {
        final MutableLiveData<ServerResponseObject<ChannelCategoryObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(0).getLiveTvChannels().enqueue(new Callback<ServerResponseObject<ChannelCategoryObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<ChannelCategoryObject>> call, Response<ServerResponseObject<ChannelCategoryObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if(response.raw().networkResponse() != null && response.raw().networkResponse().code() == Utils.RESPONSE_CODE_NOT_MODIFIED) {
                        response.body().status_code = Utils.RESPONSE_CODE_NOT_MODIFIED;
                    }
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<ChannelCategoryObject>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<ChannelCategoryObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Deletes a channel by its string id. The raw ServerResponseObject type carries no typed
     * payload, so observers work with its status fields.
     */
    LiveData<ServerResponseObject> deleteChannel(String channelId) {
        final MutableLiveData<ServerResponseObject> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().deleteChannel(channelId).enqueue(new Callback<ServerResponseObject>() {
            @Override
            public void onResponse(Call<ServerResponseObject> call, Response<ServerResponseObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Fetches the hit counter for a VOD by string id and wraps it as
     * ServerResponseObject<VODHitObject>. Success and both error shapes follow the common pattern.
     */
    LiveData<ServerResponseObject<VODHitObject>> getVodTotalHits(String vodId) {
        final MutableLiveData<ServerResponseObject<VODHitObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodTotalHits(vodId).enqueue(new Callback<ServerResponseObject<VODHitObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<VODHitObject>> call, Response<ServerResponseObject<VODHitObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<VODHitObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * The five strings are passed unchanged to addChannel. Nothing is validated or encoded in this
     * method, so any formatting of the stream id or logo data is up to the caller.
     */
    LiveData<ServerResponseObject<UserChannelObject>> addChannel(String streamIdData, String channelName, String categoryId, String categoryName, String logoData) {
        final MutableLiveData<ServerResponseObject<UserChannelObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().addChannel(streamIdData, channelName, categoryId, categoryName, logoData).enqueue(new Callback<ServerResponseObject<UserChannelObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<UserChannelObject>> call, Response<ServerResponseObject<UserChannelObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<UserChannelObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Sends the channel id and status string as given. The reply is typed with LoginObject and
     * flagged like the other typed calls.
     */
    LiveData<ServerResponseObject<LoginObject>> updateFavoriteChannel(String channelId, String status) {
        final MutableLiveData<ServerResponseObject<LoginObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().updateFavoriteChannel(channelId, status).enqueue(new Callback<ServerResponseObject<LoginObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<LoginObject>> call, Response<ServerResponseObject<LoginObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<LoginObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Submits the email for a reset without checking its format here. Any rejection arrives as an
     * HTTP error mapped by ErrorUtils, or inside the flagged body.
     */
    LiveData<ServerResponseObject<ResetPasswordObject>> resetPassword(String email) {
        final MutableLiveData<ServerResponseObject<ResetPasswordObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().resetPassword(email).enqueue(new Callback<ServerResponseObject<ResetPasswordObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<ResetPasswordObject>> call, Response<ServerResponseObject<ResetPasswordObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<ResetPasswordObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Takes a complete url string instead of separate fields and uses the apiService(0) variant.
     * The reply is a ScheduleEpgProgram wrapper.
     */
    LiveData<ServerResponseObject<ScheduleEpgProgram>> scheduleProgram(String url) {
        final MutableLiveData<ServerResponseObject<ScheduleEpgProgram>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(0).scheduleProgram(url).enqueue(new Callback<ServerResponseObject<ScheduleEpgProgram>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<ScheduleEpgProgram>> call, Response<ServerResponseObject<ScheduleEpgProgram>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<ScheduleEpgProgram>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Fire-and-forget: both callbacks are empty, so neither the server's reply nor a failure
     * reaches the caller, and nothing is returned to observe.
     */
    public void sendSuccessTermination(String url) {
        new RetrofitHelper().apiService().sendSuccessTermination(url).enqueue(new Callback<ServerResponseObject>() {
            @Override
            public void onResponse(Call<ServerResponseObject> call, Response<ServerResponseObject> response) {
            }

            @Override
            public void onFailure(Call<ServerResponseObject> call, Throwable e) {
            }
        });
    }

    /**
     * Takes a url string like scheduleProgram but uses the default apiService() variant. The reply
     * is typed with ScheduleEpgInfo.
     */
    LiveData<ServerResponseObject<ScheduleEpgInfo>> getPopupProgramInfo(String url) {
        final MutableLiveData<ServerResponseObject<ScheduleEpgInfo>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getPopupProgramInfo(url).enqueue(new Callback<ServerResponseObject<ScheduleEpgInfo>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<ScheduleEpgInfo>> call, Response<ServerResponseObject<ScheduleEpgInfo>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<ScheduleEpgInfo>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Loads channel categories with the default variant. Unlike getLiveTvChannels, it marks
     * revalidated responses through setIsFromCache instead of status_code.
     */
    LiveData<ServerResponseObject<ChannelCategoryObject>> getChannelCategory() {
        final MutableLiveData<ServerResponseObject<ChannelCategoryObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getChannelCategory().enqueue(new Callback<ServerResponseObject<ChannelCategoryObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<ChannelCategoryObject>> call, Response<ServerResponseObject<ChannelCategoryObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // setIsFromCache becomes true when the network reply was 304 and false for any
                    // other network reply. A pure cache hit has no network reply, so the flag is
                    // left at whatever the parsed body holds.
                    if(response.raw().networkResponse() != null) {
                        response.body().setIsFromCache(response.raw().networkResponse().code() == 304 ? true : false);
                    }
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<ChannelCategoryObject>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<ChannelCategoryObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Same request shape as getChannelCategory, but against getCustomersChannelCategory and with
     * no cache marking.
     */
    LiveData<ServerResponseObject<ChannelCategoryObject>> getCustomersChannelCategory() {
        final MutableLiveData<ServerResponseObject<ChannelCategoryObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getCustomersChannelCategory().enqueue(new Callback<ServerResponseObject<ChannelCategoryObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<ChannelCategoryObject>> call, Response<ServerResponseObject<ChannelCategoryObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<ChannelCategoryObject>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<ChannelCategoryObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Loads the channel list with the same 304-based setIsFromCache marking as getChannelCategory.
     */
    LiveData<ServerResponseObject<TVChannelObject>> getChannelsList() {
        final MutableLiveData<ServerResponseObject<TVChannelObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getChannelList().enqueue(new Callback<ServerResponseObject<TVChannelObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<TVChannelObject>> call, Response<ServerResponseObject<TVChannelObject>> response) {

                // The network status code is logged whenever a network reply exists, on error
                // responses as well as successes, before the success check runs.
                if (response.raw().networkResponse() != null) {
                    Log.i(TAG, "onResponse: "+response.raw().networkResponse().code());
                }
                if (response.isSuccessful() && response.body() != null) {
                    if(response.raw().networkResponse() != null) {
                        response.body().setIsFromCache(response.raw().networkResponse().code() == 304 ? true : false);
                    }

                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<TVChannelObject>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<TVChannelObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Fetches channels typed as UserChannelObject from getCustomerChannels. The result follows the
     * common success and error mapping.
     */
    LiveData<ServerResponseObject<UserChannelObject>> getCustomerChannels() {
        final MutableLiveData<ServerResponseObject<UserChannelObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getCustomerChannels().enqueue(new Callback<ServerResponseObject<UserChannelObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<UserChannelObject>> call, Response<ServerResponseObject<UserChannelObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<UserChannelObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * No device network state is read here. The result comes entirely from the checkWifi request
     * and is typed with CountryObject.
     */
    LiveData<ServerResponseObject<CountryObject>> checkWifi() {
        final MutableLiveData<ServerResponseObject<CountryObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().checkWifi().enqueue(new Callback<ServerResponseObject<CountryObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<CountryObject>> call, Response<ServerResponseObject<CountryObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<CountryObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Only sends the server-side logout request and reports its reply. Unlike logoutUser, it
     * leaves the stored login data and the current screens untouched.
     */
    LiveData<ServerResponseObject<LogoutOject>> logout() {
        final MutableLiveData<ServerResponseObject<LogoutOject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().logout().enqueue(new Callback<ServerResponseObject<LogoutOject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<LogoutOject>> call, Response<ServerResponseObject<LogoutOject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<LogoutOject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Fetches every VOD category in one call, typed as VODCategoryObject, with no paging
     * parameters.
     */
    LiveData<ServerResponseObject<VODCategoryObject>> getAllVodCategories() {
        final MutableLiveData<ServerResponseObject<VODCategoryObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getAllVodCategories().enqueue(new Callback<ServerResponseObject<VODCategoryObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<VODCategoryObject>> call, Response<ServerResponseObject<VODCategoryObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<VODCategoryObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Fetches subtitle data typed as SubtitleObject. The request takes no parameters.
     */
    LiveData<ServerResponseObject<SubtitleObject>> getVodSubtitles() {
        final MutableLiveData<ServerResponseObject<SubtitleObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getVodSubtitles().enqueue(new Callback<ServerResponseObject<SubtitleObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<SubtitleObject>> call, Response<ServerResponseObject<SubtitleObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<SubtitleObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Calls the service's getSettingsPOST with the default variant. getSettings uses
     * getSettingsGET with apiService(0) and also records the server time; this method does not.
     */
    LiveData<ServerResponseObject<SettingsObject>> getSettingsWebRequests() {
        final MutableLiveData<ServerResponseObject<SettingsObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getSettingsPOST().enqueue(new Callback<ServerResponseObject<SettingsObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<SettingsObject>> call, Response<ServerResponseObject<SettingsObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<SettingsObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Uses apiService(0) and marks revalidated replies with the same setIsFromCache rule as
     * getChannelCategory: true on a 304 network reply, false on any other network reply.
     */
    LiveData<ServerResponseObject<MenuObject>> getDeviceMenu() {
        final MutableLiveData<ServerResponseObject<MenuObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(0).getDeviceMenu().enqueue(new Callback<ServerResponseObject<MenuObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<MenuObject>> call, Response<ServerResponseObject<MenuObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if(response.raw().networkResponse() != null) {
                        response.body().setIsFromCache(response.raw().networkResponse().code() == 304 ? true : false);
                    }
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<MenuObject>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<MenuObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Uses the apiService(0) variant like getDeviceMenu, but without any cache marking.
     */
    LiveData<ServerResponseObject<MenuObjectLayer>> getDeviceMenuLayers() {
        final MutableLiveData<ServerResponseObject<MenuObjectLayer>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(0).getDeviceMenuLayers().enqueue(new Callback<ServerResponseObject<MenuObjectLayer>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<MenuObjectLayer>> call, Response<ServerResponseObject<MenuObjectLayer>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<MenuObjectLayer>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<MenuObjectLayer>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Wraps the new password in a map with the single key "password" before sending it. Any other
     * field the server expects would have to be added to this map.
     */
    LiveData<ServerResponseObject> changeUserPassword(String password) {
        final MutableLiveData<ServerResponseObject> data = new MutableLiveData<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("password", password);
        new RetrofitHelper().apiService().changeUserPassword(map).enqueue(new Callback<ServerResponseObject>() {
            @Override
            public void onResponse(Call<ServerResponseObject> call, Response<ServerResponseObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Signs the user out on both sides. It enqueues the server logout, then clears local login
     * data and restarts MainActivity without waiting for the reply. Because the callbacks below
     * can run after the app has moved on, they only send analytics and touch no screen state.
     */
    void logoutUser(Context context) {
        // Uses RetrofitHelper.get() instead of a new helper, unlike most methods here.
        RetrofitHelper.get().apiService().logoutUser().enqueue(new Callback<ServerResponseObject>() {
            @Override
            public void onResponse(Call<ServerResponseObject> call, Response<ServerResponseObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only status_code 704 logs the logout, with the server's extra_data. Other
                    // successful codes and HTTP errors log nothing.
                    if (response.body().status_code == 704) {
                        SendAnalyticsLogs.logLogout(response.body().extra_data);
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject> call, Throwable e) {
                // A transport failure still logs a logout, with the getErrorMessage text in place
                // of the server's data.
                SendAnalyticsLogs.logLogout(getErrorMessage(e));
            }
        });

        // Runs right after enqueue. The request has already been created at this point, so
        // clearing the login data does not cancel it.
        PrefsHelper.getInstance().clearLoginData();
        Intent i = new Intent();
        i.setClass(context, MainActivity.class);
        // NEW_TASK lets a non-activity Context start the activity. CLEAR_TASK removes every
        // activity in the task, so back navigation cannot return to screens that were opened while
        // signed in.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * Fetches the account's user data typed as UserInfoObject and maps it with the common success
     * and error pattern.
     */
    LiveData<ServerResponseObject<UserInfoObject>> getAccountUserData() {
        final MutableLiveData<ServerResponseObject<UserInfoObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getAccountUserData().enqueue(new Callback<ServerResponseObject<UserInfoObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<UserInfoObject>> call, Response<ServerResponseObject<UserInfoObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<UserInfoObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * The map is sent unchanged, so its keys and values are entirely the caller's choice. The
     * server's updated UserInfoObject comes back flagged as successful.
     */
    LiveData<ServerResponseObject<UserInfoObject>> setAccountUserData(HashMap<String, String> stringStringHashMap) {
        final MutableLiveData<ServerResponseObject<UserInfoObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().setAccountUserData(stringStringHashMap).enqueue(new Callback<ServerResponseObject<UserInfoObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<UserInfoObject>> call, Response<ServerResponseObject<UserInfoObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<UserInfoObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Reads account settings with the apiService(0) variant.
     */
    LiveData<ServerResponseObject<UserSettingsObject>> getAccountSettings() {
        final MutableLiveData<ServerResponseObject<UserSettingsObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(0).getAccountSettings().enqueue(new Callback<ServerResponseObject<UserSettingsObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<UserSettingsObject>> call, Response<ServerResponseObject<UserSettingsObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<UserSettingsObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Writes settings from the caller's map using the default variant, even though the matching
     * getAccountSettings uses apiService(0).
     */
    LiveData<ServerResponseObject<UserSettingsObject>> setAccountSettings(HashMap<String, String> stringStringHashMap) {
        final MutableLiveData<ServerResponseObject<UserSettingsObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().setAccountSettings(stringStringHashMap).enqueue(new Callback<ServerResponseObject<UserSettingsObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<UserSettingsObject>> call, Response<ServerResponseObject<UserSettingsObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<UserSettingsObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Fetches subscription data typed as UserSubscriptionObject. The request takes no parameters.
     */
    LiveData<ServerResponseObject<UserSubscriptionObject>> getAccountSubscription() {
        final MutableLiveData<ServerResponseObject<UserSubscriptionObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getAccountSubscription().enqueue(new Callback<ServerResponseObject<UserSubscriptionObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<UserSubscriptionObject>> call, Response<ServerResponseObject<UserSubscriptionObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<UserSubscriptionObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Fetches purchase records typed as UserSalesReportObject. The request takes no parameters.
     */
    LiveData<ServerResponseObject<UserSalesReportObject>> getAccountPurchases() {
        final MutableLiveData<ServerResponseObject<UserSalesReportObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getAccountPurchases().enqueue(new Callback<ServerResponseObject<UserSalesReportObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<UserSalesReportObject>> call, Response<ServerResponseObject<UserSalesReportObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<UserSalesReportObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Calls resetAccountParentPin with no parameters. The reply is typed as ForgotPinObject.
     */
    LiveData<ServerResponseObject<ForgotPinObject>> resetParentPassword() {
        final MutableLiveData<ServerResponseObject<ForgotPinObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().resetAccountParentPin().enqueue(new Callback<ServerResponseObject<ForgotPinObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<ForgotPinObject>> call, Response<ServerResponseObject<ForgotPinObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<ForgotPinObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Sends the channel id together with the caller's map of changed fields. Neither is checked
     * here.
     */
    LiveData<ServerResponseObject<UserChannelObject>> editChannel(String channelId, HashMap<String, String> params) {
        final MutableLiveData<ServerResponseObject<UserChannelObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().editChannel(channelId, params).enqueue(new Callback<ServerResponseObject<UserChannelObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<UserChannelObject>> call, Response<ServerResponseObject<UserChannelObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<UserChannelObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Typed with MenuObject like getDeviceMenu, but it uses the default variant and has no cache
     * marking.
     */
    LiveData<ServerResponseObject<MenuObject>> getDashboardList() {
        final MutableLiveData<ServerResponseObject<MenuObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getDashboardList().enqueue(new Callback<ServerResponseObject<MenuObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<MenuObject>> call, Response<ServerResponseObject<MenuObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<MenuObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Reads settings through getSettingsGET with apiService(0). On success it also records the
     * server clock, derived from the reply's Date header.
     */
    LiveData<ServerResponseObject<SettingsObject>> getSettings() {
        final MutableLiveData<ServerResponseObject<SettingsObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(0).getSettingsGET().enqueue(new Callback<ServerResponseObject<SettingsObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<SettingsObject>> call, Response<ServerResponseObject<SettingsObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Runs before setValue, so observers that react to the settings already see
                    // the new token timestamp in Global. A missing or unparsable Date header
                    // stores 0.
                    Global.setTokenTimestamp(getServerTime(response));
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<SettingsObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Sends the caller's field map through the apiService(false) variant. The reply is typed as
     * LoginObject.
     */
    LiveData<ServerResponseObject<LoginObject>> setFirebaseId(HashMap<String, String> fieldsMap) {
        final MutableLiveData<ServerResponseObject<LoginObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(false).setFirebaseId(fieldsMap).enqueue(new Callback<ServerResponseObject<LoginObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<LoginObject>> call, Response<ServerResponseObject<LoginObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<LoginObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * No-argument overload. The overload below sends a username and password explicitly, and both
     * map their results the same way.
     */
    LiveData<ServerResponseObject<LoginObject>> isAuthorized() {
        final MutableLiveData<ServerResponseObject<LoginObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().isAuthorized().enqueue(new Callback<ServerResponseObject<LoginObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<LoginObject>> call, Response<ServerResponseObject<LoginObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<LoginObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Sends the username and password as separate arguments through the default variant. Neither
     * value is checked here.
     */
    LiveData<ServerResponseObject<LoginObject>> isAuthorized(String username, String password) {
        final MutableLiveData<ServerResponseObject<LoginObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().isAuthorized(username, password).enqueue(new Callback<ServerResponseObject<LoginObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<LoginObject>> call, Response<ServerResponseObject<LoginObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<LoginObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * The JSON body string and the extra headers map go to the service as given, through the
     * apiService(false) variant.
     */
    LiveData<ServerResponseObject<LoginObject>> login(String jsonBody, HashMap<String, String> headersMap) {
        final MutableLiveData<ServerResponseObject<LoginObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(false).login(jsonBody, headersMap).enqueue(new Callback<ServerResponseObject<LoginObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<LoginObject>> call, Response<ServerResponseObject<LoginObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<LoginObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Sends the token as its only argument. The reply uses the raw ServerResponseObject type.
     */
    LiveData<ServerResponseObject> vodToken(String token) {
        final MutableLiveData<ServerResponseObject> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().vodToken(token).enqueue(new Callback<ServerResponseObject>() {
            @Override
            public void onResponse(Call<ServerResponseObject> call, Response<ServerResponseObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    // The HTTP error object carries only the ErrorUtils message; unlike most
                    // methods here, no status code is passed.
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Sends the caller's map through apiService(false). The reply is typed as LogoutOtherDevices.
     */
    LiveData<ServerResponseObject<LogoutOtherDevices>> logoutOtherDevices(HashMap<String, String> stringStringHashMap) {
        final MutableLiveData<ServerResponseObject<LogoutOtherDevices>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(false).logoutOtherDevices(stringStringHashMap).enqueue(new Callback<ServerResponseObject<LogoutOtherDevices>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<LogoutOtherDevices>> call, Response<ServerResponseObject<LogoutOtherDevices>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<LogoutOtherDevices>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Emits the parsed WelcomeMessageResponse on success.
     */
    LiveData<WelcomeMessageResponse> getWelcomeMsg() {
        final MutableLiveData<WelcomeMessageResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getWelcomeMsg().enqueue(new Callback<WelcomeMessageResponse>() {
            @Override
            public void onResponse(Call<WelcomeMessageResponse> call, Response<WelcomeMessageResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<WelcomeMessageResponse> call, Throwable t) {
                // A transport failure prints the stack trace and emits null, so observers see null
                // rather than an error object.
                t.printStackTrace();
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * The reply body is delivered as one String and emitted unchanged.
     */
    LiveData<String> getHtmlContent() {
        final MutableLiveData<String> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getHtmlContent().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * Sends the token to getQrCodeInformation and emits the resulting QrCodeResponse. A transport
     * failure emits null.
     */
    LiveData<QrCodeResponse> qrCodeTokenPost(String token) {
        final MutableLiveData<QrCodeResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getQrCodeInformation(token).enqueue(new Callback<QrCodeResponse>() {
            @Override
            public void onResponse(Call<QrCodeResponse> call, Response<QrCodeResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<QrCodeResponse> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

    LiveData<JsonObject> postSmsVerification(String phoneNumber, String smsCode) {
        final MutableLiveData<JsonObject> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().postSmsVerification(phoneNumber, smsCode).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                } else {
                    // A 404 is turned into a synthetic object {"status":"incorrect_code"}, so
                    // observers can handle a wrong code like a normal reply. For any other error
                    // code, Retrofit leaves body() null, so this branch emits null, the same value
                    // a transport failure produces.
                    if (response.code() == 404) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", "incorrect_code");
                        data.setValue(object);
                    } else
                        data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * Requests a code for the phone number and emits the raw JsonObject on success. A transport
     * failure emits null.
     */
    LiveData<JsonObject> getSmsCode(String phoneNumber) {
        final MutableLiveData<JsonObject> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getSmsCode(phoneNumber).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * Wraps the code in a single-entry map under the key "voucher_code" before sending it.
     */
    LiveData<ServerResponseObject> setVoucherCode(String voucher_code) {
        final MutableLiveData<ServerResponseObject> data = new MutableLiveData<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("voucher_code", voucher_code);
        new RetrofitHelper().apiService().setVoucherCode(map).enqueue(new Callback<ServerResponseObject>() {
            @Override
            public void onResponse(Call<ServerResponseObject> call, Response<ServerResponseObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<ServerResponseObject>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Posts the caller's map through apiService(false). The reply is typed as LoginObject.
     */
    LiveData<ServerResponseObject<LoginObject>> loginHotel(HashMap<String, String> body) {
        final MutableLiveData<ServerResponseObject<LoginObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService(false).loginHotel(body).enqueue(new Callback<ServerResponseObject<LoginObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<LoginObject>> call, Response<ServerResponseObject<LoginObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    // The error status here is response.code(), the raw HTTP status such as 401,
                    // rather than the ErrorUtils status code used by most methods.
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), response.code()));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<LoginObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    LiveData<ServerResponseObject<LoginObject>> loginMultiCompany(String email, String hash) {
        // The request body is built synchronously on the calling thread before anything is
        // enqueued. Utils.getAuth turns the email and hash into a string, and
        // RetrofitHelper.get().httpRequestParameters wraps that string into the field map.
        String encryptedMsg = Utils.getAuth(email, hash);
        HashMap<String, String> body = RetrofitHelper.get().httpRequestParameters(encryptedMsg);

        final MutableLiveData<ServerResponseObject<LoginObject>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().loginMultiCompany(body).enqueue(new Callback<ServerResponseObject<LoginObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<LoginObject>> call, Response<ServerResponseObject<LoginObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<LoginObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Fetches the assets menu as ServerResponseObject<VodItem>, the same payload type as
     * getVodMenu, but with no not-modified marking.
     */
    LiveData<ServerResponseObject<VodItem>> getAssetsMenu() {
        final MutableLiveData<ServerResponseObject<VodItem>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getAssetsMenu().enqueue(new Callback<ServerResponseObject<VodItem>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<VodItem>> call, Response<ServerResponseObject<VodItem>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<VodItem>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<VodItem>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Pages through one asset category by string id and page number, flagging successful bodies.
     */
    LiveData<VodListResponse> getAssetsCategories(String categoryId, int pageNumber) {
        final MutableLiveData<VodListResponse> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getAssetsCategories(categoryId, pageNumber).enqueue(new Callback<VodListResponse>() {
            @Override
            public void onResponse(Call<VodListResponse> call, Response<VodListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    // Both HTTP errors and transport failures emit an unsuccessful VodListResponse
                    // with no message, so observers cannot tell the two apart.
                    data.setValue(new VodListResponse().setSuccessful(false));
                }
            }

            @Override
            public void onFailure(Call<VodListResponse> call, Throwable t) {
                data.setValue(new VodListResponse().setSuccessful(false));
            }
        });
        return data;
    }

    /**
     * Loads one asset by numeric id and flags a successful body.
     */
    LiveData<VodInformation> getAssetsDetails(int assetId){
        final MutableLiveData<VodInformation> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getAssetDetails(assetId).enqueue(new Callback<VodInformation>() {
            @Override
            public void onResponse(Call<VodInformation> call, Response<VodInformation> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                }else {
                    // HTTP errors set a null error message, while transport failures below carry
                    // t.getMessage(). Both values are flagged unsuccessful.
                    data.setValue(new VodInformation().setSuccessful(false).setErrorMessage(null));
                }
            }

            @Override
            public void onFailure(Call<VodInformation> call, Throwable t) {
                data.setValue(new VodInformation().setSuccessful(false).setErrorMessage(t.getMessage()));
            }
        });
        return data;
    }

    LiveData<ServerResponseObject<HotelBooking>> getBookingInfo() {
        final MutableLiveData<ServerResponseObject<HotelBooking>> data = new MutableLiveData<>();
        // Global.COMPANY_ID and the stored username are read when the request is built. Each call
        // therefore uses the values current at that moment, and later changes do not affect a
        // request already in flight.
        new RetrofitHelper().apiService().getBookingInfo(Global.COMPANY_ID, PrefsHelper.getInstance().getUsername()).enqueue(new Callback<ServerResponseObject<HotelBooking>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<HotelBooking>> call, Response<ServerResponseObject<HotelBooking>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<HotelBooking>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    LiveData<ServerResponseObject<HotelOrders>> getCustomerOrders() {
        final MutableLiveData<ServerResponseObject<HotelOrders>> data = new MutableLiveData<>();

        // Sends the same company id and stored username as getBookingInfo, read at call time. The
        // reply is typed as HotelOrders.
        new RetrofitHelper().apiService().getCustomerOrders(Global.COMPANY_ID, PrefsHelper.getInstance().getUsername()).enqueue(new Callback<ServerResponseObject<HotelOrders>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<HotelOrders>> call, Response<ServerResponseObject<HotelOrders>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<HotelOrders>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    LiveData<ServerResponseObject<HotelInfo>> getHotelInfo() {
        final MutableLiveData<ServerResponseObject<HotelInfo>> data = new MutableLiveData<>();
        // Sends only Global.COMPANY_ID. The stored username is not included, unlike getBookingInfo
        // and getCustomerOrders.
        new RetrofitHelper().apiService().getHotelInfo(Global.COMPANY_ID).enqueue(new Callback<ServerResponseObject<HotelInfo>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<HotelInfo>> call, Response<ServerResponseObject<HotelInfo>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<HotelInfo>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    LiveData<ServerResponseObject> setGuestCheckout() {
        final MutableLiveData<ServerResponseObject> data = new MutableLiveData<>();
        // Sends the company id and stored username. The reply uses the raw ServerResponseObject
        // type.
        new RetrofitHelper().apiService().setGuestCheckout(Global.COMPANY_ID, PrefsHelper.getInstance().getUsername()).enqueue(new Callback<ServerResponseObject>() {
            @Override
            public void onResponse(Call<ServerResponseObject> call, Response<ServerResponseObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    LiveData<HotelDashboard> getHotelDashboard() {
        final MutableLiveData<HotelDashboard> data = new MutableLiveData<>();
        // Receives the raw JsonObject and maps only its response_object member, using a new Gson
        // instance.
        new RetrofitHelper().apiService().getHotelDashboard(Global.COMPANY_ID).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Gson gson = new Gson();

                    // getAsJsonObject returns null when the member is absent, and Gson.fromJson
                    // returns null for a null element, so a reply without response_object emits
                    // null.
                    JsonObject myObj = response.body().getAsJsonObject("response_object");
                    HotelDashboard c = gson.fromJson(myObj, HotelDashboard.class);
                    data.setValue(c);
                } else {
                    // HTTP errors and transport failures also emit null here, so observers receive
                    // no error text from this method.
                    data.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

    LiveData<ServerResponseObject> signUp(String companyId, HashMap<String, String> body) {
        final MutableLiveData<ServerResponseObject> data = new MutableLiveData<>();
        // Sends the company id separately from the field map. Both are passed unchanged.
        new RetrofitHelper().apiService().signUp(companyId, body).enqueue(new Callback<ServerResponseObject>() {
            @Override
            public void onResponse(Call<ServerResponseObject> call, Response<ServerResponseObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });

        return data;
    }

    LiveData<ServerResponseObject<EpgObject>> getChannelInfo(int channelId) {
        final MutableLiveData<ServerResponseObject<EpgObject>> data = new MutableLiveData<>();
        // Uses apiService(120), which only getChannelOSD shares. The numeric id is sent as its
        // decimal text; for example, 42 becomes "42".
        new RetrofitHelper().apiService(120).getChannelInfo("" + channelId).enqueue(new Callback<ServerResponseObject<EpgObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<EpgObject>> call, Response<ServerResponseObject<EpgObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<EpgObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });

        return data;
    }

    LiveData<ServerResponseObject<OSDObject>> getChannelOSD(int device_id) {
        final MutableLiveData<ServerResponseObject<OSDObject>> data = new MutableLiveData<>();
        // String.valueOf produces the same decimal text as the concatenation in getChannelInfo;
        // for example, 7 becomes "7".
        new RetrofitHelper().apiService(120).getChannelOSD(String.valueOf(device_id)).enqueue(new Callback<ServerResponseObject<OSDObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<OSDObject>> call, Response<ServerResponseObject<OSDObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<OSDObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    LiveData<ServerResponseObject<PallyToken>> getPallyconToken() {
        final MutableLiveData<ServerResponseObject<PallyToken>> data = new MutableLiveData<>();
        new RetrofitHelper().apiService().getPallyconToken().enqueue(new Callback<ServerResponseObject<PallyToken>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<PallyToken>> call, Response<ServerResponseObject<PallyToken>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only the first token in response_object is kept. Global.pallyTok gets its
                    // value, and Global.updatedTok gets System.currentTimeMillis(), so other code
                    // can tell how old the token is. A null or empty list leaves both Global
                    // fields unchanged.
                    ArrayList<PallyToken> pallyTokens = response.body().response_object;
                    if (pallyTokens != null && !pallyTokens.isEmpty()) {
                        Global.pallyTok = pallyTokens.get(0).getToken();
                        Global.updatedTok = System.currentTimeMillis();
                    }
                } else {
                    // HTTP errors and transport failures are only logged, and the Global token
                    // fields keep their previous values.
                    Log.i(TAG, "onFailure: Pallycon" + ErrorMessage(response) + "--" + ErrorStatusCode(response));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<PallyToken>> call, Throwable e) {
                Log.i(TAG, "onFailure: Pallycon" + getErrorMessage(e));
            }
        });
        return data;
    }

    LiveData<ServerResponseObject<ComboClass>> getComboList() {
        final MutableLiveData<ServerResponseObject<ComboClass>> data = new MutableLiveData<>();
        // Fetches the combo list typed as ComboClass and maps it with the common success and error
        // pattern.
        new RetrofitHelper().apiService().getComboList().enqueue(new Callback<ServerResponseObject<ComboClass>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<ComboClass>> call, Response<ServerResponseObject<ComboClass>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    data.setValue(new ServerResponseObject<>(ErrorMessage(response), ErrorStatusCode(response)));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<ComboClass>> call, Throwable e) {
                data.setValue(new ServerResponseObject<>(getErrorMessage(e)));
            }
        });
        return data;
    }

    /**
     * Parses the reply's HTTP Date header, such as a day name, day, month name, year, time and GMT
     * zone. The result is milliseconds since the epoch.
     */
    private long getServerTime(Response<ServerResponseObject<SettingsObject>> response) {
        long timestamp = 0;
        try {
            //get server time
            String pattern = "EEE, dd MMM yyyy HH:mm:ss z";
            // Locale.US makes the English day and month names parse regardless of the device
            // language. The GMT zone is used when the text itself does not settle the zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // A missing header makes the concatenation produce the text "null". That text fails to
            // parse, so the catch below prints the error and the method returns 0.
            Date serverDate = simpleDateFormat.parse(response.headers().get("Date") + "");

            timestamp = new Timestamp(serverDate != null ? serverDate.getTime() : 0L).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    LiveData<ServerResponseObject<WeatherResponse>> getWeatherData() {
        final MutableLiveData<ServerResponseObject<WeatherResponse>> data = new MutableLiveData<>();

        // Utils.getPublicIpAddress() is evaluated on the calling thread while the request is
        // built, and its result is passed as the request argument.
        new RetrofitHelper().apiService().getWeatherData(Utils.getPublicIpAddress()).enqueue(new Callback<ServerResponseObject<WeatherResponse>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<WeatherResponse>> call, Response<ServerResponseObject<WeatherResponse>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    // As in loginHotel, the error status is response.code(), the raw HTTP status.
                    data.setValue(new ServerResponseObject<WeatherResponse>(ErrorMessage(response), response.code()));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<WeatherResponse>> call, Throwable e) {
                data.setValue(new ServerResponseObject<WeatherResponse>(getErrorMessage(e)));
            }
        });
        return data;
    }

    LiveData<ServerResponseObject<CatchUpStreamObject>> getCatchupStreamData(HashMap<String, String> stringStringHashMap) {
        final MutableLiveData<ServerResponseObject<CatchUpStreamObject>> data = new MutableLiveData<>();

        // Request parameters arrive as a caller-built map and are sent unchanged.
        new RetrofitHelper().apiService().getCatchupStreamData(stringStringHashMap).enqueue(new Callback<ServerResponseObject<CatchUpStreamObject>>() {
            @Override
            public void onResponse(Call<ServerResponseObject<CatchUpStreamObject>> call, Response<ServerResponseObject<CatchUpStreamObject>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    data.setValue(response.body().setSuccessful(true));
                } else {
                    // HTTP errors carry response.code() as their status, like getWeatherData and
                    // loginHotel.
                    data.setValue(new ServerResponseObject<CatchUpStreamObject>(ErrorMessage(response), response.code()));
                }
            }

            @Override
            public void onFailure(Call<ServerResponseObject<CatchUpStreamObject>> call, Throwable e) {
                data.setValue(new ServerResponseObject<CatchUpStreamObject>(getErrorMessage(e)));
            }
        });
        return data;
    }

    private static class SingletonHelper {
        private static final BraradexRepository INSTANCE = new BraradexRepository();
    }
}
