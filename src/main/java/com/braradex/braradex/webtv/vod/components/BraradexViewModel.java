/*
 * Gives UI code one ViewModel entry point to the app's server requests. Each public method passes
 * its arguments, unchanged and in order, to the object returned by
 * BraradexRepository.getInstance() and returns whatever that call returns, a LiveData the caller
 * observes. The class has no fields and keeps no state between calls, so every call reaches the
 * repository afresh; any caching or sharing happens there. Only signUpObservable adds logic of its
 * own, choosing a registration path before forwarding. Three methods return void and give the
 * caller nothing to observe.
 */
package com.braradex.braradex.webtv.vod.components;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;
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
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.models.ComboClass;
import com.braradex.braradex.webtv.models.HotelBooking;
import com.braradex.braradex.webtv.models.HotelDashboard;
import com.braradex.braradex.webtv.models.HotelInfo;
import com.braradex.braradex.webtv.models.HotelOrders;
import com.braradex.braradex.webtv.models.MovieReaction;
import com.braradex.braradex.webtv.models.OSDObject;
import com.braradex.braradex.webtv.models.VodInformation;
import com.braradex.braradex.webtv.models.VodItem;
import com.braradex.braradex.webtv.models.VodListResponse;
import com.braradex.braradex.webtv.models.VodStreamResponse;
import com.braradex.braradex.webtv.models.WeatherResponse;
import com.braradex.braradex.webtv.models.WelcomeMessageResponse;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.bigscreen.models.QrCodeResponse;

import java.util.HashMap;

public class BraradexViewModel extends AndroidViewModel {

    /**
     * AndroidViewModel requires the Application. The superclass holds it, but no method here reads
     * it; logoutUserObservable takes its own Context instead.
     */
    public BraradexViewModel(Application application) {
        super(application);
    }

    /**
     * The result comes wrapped in the generic ServerResponseObject, while the paged list calls
     * below return VodListResponse directly.
     */
    public LiveData<ServerResponseObject<VodItem>> getVodMenuObservable() {
        return BraradexRepository.getInstance().getVodMenu();
    }

    /**
     * page is forwarded with no range check, so 0 or a negative value reaches the repository as
     * given.
     */
    public LiveData<VodListResponse> getVodCategoriesObservable(String categoryId, int page) {
        return BraradexRepository.getInstance().getVodCategories(categoryId, page);
    }

    /**
     * Takes a String movie id and is paged the same way as the category list.
     */
    public LiveData<VodListResponse> getSeeMoreObservable(String movieId, int page) {
        return BraradexRepository.getInstance().getSeeMoreItems(movieId, page);
    }

    /**
     * page and hLimit are both plain ints with no checks here, so the caller must keep them in the
     * declared order.
     */
    public LiveData<VodListResponse> getVodSearchListObservable(String categoryId, String input, int page, int hLimit) {
        return BraradexRepository.getInstance().getVodSearchListResults(categoryId, input, page, hLimit);
    }

    public LiveData<ServerResponseObject<Card>> getVodDetailsObservable(String movieId) {
        return BraradexRepository.getInstance().getVodDetails(movieId);
    }

    /**
     * Takes an int id, while getVodDetailsObservable takes a String, so callers must convert to
     * whichever form each method declares.
     */
    public LiveData<VodListResponse> getVodRecommendationsObservable(int categoryId) {
        return BraradexRepository.getInstance().getVodRecommendations(categoryId);
    }

    /**
     * Forwards to the repository's getVodSimilar; trace the request under that name.
     */
    public LiveData<VodListResponse> getVodRelatedObservable(int categoryId) {
        return BraradexRepository.getInstance().getVodSimilar(categoryId);
    }

    /**
     * limit and exclude pass through untouched; what exclude is compared against is decided in the
     * repository.
     */
    public LiveData<ServerResponseObject<Card>> getRelatedMoviesObservable(int categoryId, int limit, int exclude) {
        return BraradexRepository.getInstance().getRelatedMovies(categoryId, limit, exclude);
    }

    /**
     * Takes no arguments, so which movie comes back is settled entirely outside this class.
     */
    public LiveData<VodInformation> getRandomMovieObservable() {
        return BraradexRepository.getInstance().getRandomMovie();
    }

    public LiveData<VodListResponse> getVodTvShowsObservable() {
        return BraradexRepository.getInstance().getVodTvShows();
    }

    /**
     * Series details, the episode list and episode details are separate requests. Nothing here
     * links them, so the caller carries the ids from one result into the next call.
     */
    public LiveData<VodInformation> getVodTvShowDetailsObservable(int seriesId) {
        return BraradexRepository.getInstance().getVodTvShowDetails(seriesId);
    }

    public LiveData<VodListResponse> getVodTvShowEpisodesObservable(int categoryId, int seasonId) {
        return BraradexRepository.getInstance().getVodTvShowEpisodes(categoryId, seasonId);
    }

    public LiveData<VodInformation> getVodTvShowEpisodeDetail(int episodeId) {
        return BraradexRepository.getInstance().getVodTvShowEpisodeDetail(episodeId);
    }

    /**
     * Same argument shape as getRelatedMoviesObservable, forwarded to the TV show variant.
     */
    public LiveData<ServerResponseObject<Card>> getRelatedTvShowObservable(int categoryId, int limit, int exclude) {
        return BraradexRepository.getInstance().getRelatedTvShow(categoryId, limit, exclude);
    }

    /**
     * Despite the get prefix, this forwards to postTokenUrl.
     */
    public LiveData<VodStreamResponse> getStreamToken(String token) {
        return BraradexRepository.getInstance().postTokenUrl(token);
    }

    /**
     * thumb is not range-checked here; both ints are forwarded in order.
     */
    public LiveData<MovieReaction> sendThumbReaction(int thumb, int vodId) {
        return BraradexRepository.getInstance().sendThumbReaction(thumb, vodId);
    }

    public LiveData<ServerResponseObject<ChannelCategoryObject>> getLiveTvChannelsObservable() {
        return BraradexRepository.getInstance().getLiveTvChannels();
    }

    public LiveData<WelcomeMessageResponse> getWelcomeMsg() {
        return BraradexRepository.getInstance().getWelcomeMsg();
    }

    /**
     * Returns void, so the caller cannot observe whether logout finished or failed through this
     * method.
     */
    public void logoutUserObservable(Context mContext) {
        BraradexRepository.getInstance().logoutUser(mContext);
    }

    public LiveData<ServerResponseObject<MenuObject>> getDashboardListObservable() {
        return BraradexRepository.getInstance().getDashboardList();
    }

    public LiveData<ServerResponseObject<SettingsObject>> getSettingsObservable() {
        return BraradexRepository.getInstance().getSettings();
    }

    /**
     * The map reference is handed on as is; this class neither copies nor validates it, so the
     * caller's keys and values are exactly what the repository receives.
     */
    public LiveData<ServerResponseObject<LoginObject>> setFirebaseIdObservable(HashMap<String, String> params) {
        return BraradexRepository.getInstance().setFirebaseId(params);
    }

    /**
     * Overload without device identifiers; the two-argument form below forwards a serial number
     * and MAC address as well.
     */
    public LiveData<ServerResponseObject<LoginObject>> isAuthorizedObservable() {
        return BraradexRepository.getInstance().isAuthorized();
    }

    public LiveData<ServerResponseObject<LoginObject>> isAuthorizedObservable(final String serialNumber, final String macAddress) {
        return BraradexRepository.getInstance().isAuthorized(serialNumber, macAddress);
    }

    /**
     * The caller supplies the full URL, unlike signUpObservable, which builds its own.
     */
    public LiveData<ServerResponseObject<LoginObject>> loginObservable(final String url, final HashMap<String, String> params) {
        return BraradexRepository.getInstance().login(url, params);
    }

    /**
     * Returns a raw ServerResponseObject, so observers get no element type and must cast any
     * payload themselves.
     */
    public LiveData<ServerResponseObject> vodTokenObservable(final String vodUrl) {
        return BraradexRepository.getInstance().vodToken(vodUrl);
    }

    public LiveData<ServerResponseObject<LogoutOtherDevices>> logoutOtherDevicesObservable(HashMap<String, String> params) {
        return BraradexRepository.getInstance().logoutOtherDevices(params);
    }

    /**
     * Returns QrCodeResponse directly rather than wrapped in ServerResponseObject.
     */
    public LiveData<QrCodeResponse> qrCodeTokenPost(String token) {
        return BraradexRepository.getInstance().qrCodeTokenPost(token);
    }

    public LiveData<ServerResponseObject> deleteChannelObservable(final String channelUid) {
        return BraradexRepository.getInstance().deleteChannel(channelUid);
    }

    public LiveData<ServerResponseObject<VODHitObject>> getVodTotalHitsObservable(String category) {
        return BraradexRepository.getInstance().getVodTotalHits(category);
    }

    /**
     * All five values are Strings passed by position, so swapping two at a call site still
     * compiles and sends the wrong fields.
     */
    public LiveData<ServerResponseObject<UserChannelObject>> addChannelObservable(String cName, String cNumber, String cUrl, String cLogo, String cDrm) {
        return BraradexRepository.getInstance().addChannel(cName, cNumber, cUrl, cLogo, cDrm);
    }

    /**
     * fav is a String, not a boolean, and is forwarded as written.
     */
    public LiveData<ServerResponseObject<LoginObject>> updateFavoriteChannelObservable(String channelUid, String fav) {
        return BraradexRepository.getInstance().updateFavoriteChannel(channelUid, fav);
    }

    public LiveData<ServerResponseObject<ResetPasswordObject>> resetPasswordObservable(String username) {
        return BraradexRepository.getInstance().resetPassword(username);
    }

    public LiveData<ServerResponseObject<ScheduleEpgProgram>> scheduleProgramObservable(String programUid) {
        return BraradexRepository.getInstance().scheduleProgram(programUid);
    }

    public LiveData<ServerResponseObject<ScheduleEpgInfo>> getPopupProgramInfoObservable(String programUid) {
        return BraradexRepository.getInstance().getPopupProgramInfo(programUid);
    }

    public LiveData<ServerResponseObject<ChannelCategoryObject>> getChannelCategoryObservable() {
        return BraradexRepository.getInstance().getChannelCategory();
    }

    /**
     * Forwards to getCustomersChannelCategory, whose name differs by one letter from this
     * method's.
     */
    public LiveData<ServerResponseObject<ChannelCategoryObject>> getCustomerChannelCategoryObservable() {
        return BraradexRepository.getInstance().getCustomersChannelCategory();
    }

    public LiveData<ServerResponseObject<TVChannelObject>> getChannelsListObservable() {
        return BraradexRepository.getInstance().getChannelsList();
    }

    public LiveData<ServerResponseObject<UserChannelObject>> getCustomerChannelsObservable() {
        return BraradexRepository.getInstance().getCustomerChannels();
    }

    public LiveData<ServerResponseObject<CountryObject>> checkWifiObservable() {
        return BraradexRepository.getInstance().checkWifi();
    }

    public LiveData<ServerResponseObject<LogoutOject>> logoutObservable() {
        return BraradexRepository.getInstance().logout();
    }

    public LiveData<ServerResponseObject<VODCategoryObject>> getAllVodCategoriesObservable() {
        return BraradexRepository.getInstance().getAllVodCategories();
    }

    public LiveData<ServerResponseObject<SubtitleObject>> getVodSubtitlesObservable() {
        return BraradexRepository.getInstance().getVodSubtitles();
    }

    /**
     * A separate repository call from getSettingsObservable, even though both return the same
     * wrapped SettingsObject type.
     */
    public LiveData<ServerResponseObject<SettingsObject>> getSettingsWebRequestsObservable() {
        return BraradexRepository.getInstance().getSettingsWebRequests();
    }

    public LiveData<ServerResponseObject<MenuObject>> getDeviceMenuObservable() {
        return BraradexRepository.getInstance().getDeviceMenu();
    }

    public LiveData<ServerResponseObject<MenuObjectLayer>> getDeviceMenuLayersObservable() {
        return BraradexRepository.getInstance().getDeviceMenuLayers();
    }

    /**
     * Lacks the Observable suffix but, like the rest, returns a LiveData.
     */
    public LiveData<ServerResponseObject<LoginObject>> loginHotel(HashMap<String, String> params) {
        return BraradexRepository.getInstance().loginHotel(params);
    }

    /**
     * Returns an untyped Gson JsonObject, so callers read its fields by name with no compile-time
     * checks.
     */
    public LiveData<JsonObject> postSmsVerificationObservable(String url, String uid) {
        return BraradexRepository.getInstance().postSmsVerification(url, uid);
    }

    public LiveData<JsonObject> getSmsCodeObservable(String url) {
        return BraradexRepository.getInstance().getSmsCode(url);
    }

    public LiveData<ServerResponseObject> setVoucherCodeObservable(String uid) {
        return BraradexRepository.getInstance().setVoucherCode(uid);
    }

    /**
     * companyUuid comes first and serialNumber second; both are Strings, so their order is not
     * checked by the compiler.
     */
    public LiveData<ServerResponseObject<LoginObject>> loginMultiCompany(String companyUuid, String serialNumber) {
        return BraradexRepository.getInstance().loginMultiCompany(companyUuid, serialNumber);
    }

    public LiveData<ServerResponseObject> changeUserPassword(String password) {
        return BraradexRepository.getInstance().changeUserPassword(password);
    }

    public LiveData<ServerResponseObject<UserInfoObject>> getAccountUserDataObservable() {
        return BraradexRepository.getInstance().getAccountUserData();
    }

    public LiveData<ServerResponseObject<UserInfoObject>> setAccountUserDataObservable(HashMap<String, String> params) {
        return BraradexRepository.getInstance().setAccountUserData(params);
    }

    public LiveData<ServerResponseObject<UserSettingsObject>> getAccountSettingsObservable() {
        return BraradexRepository.getInstance().getAccountSettings();
    }

    public LiveData<ServerResponseObject<UserSettingsObject>> setAccountSettingsObservable(HashMap<String, String> params) {
        return BraradexRepository.getInstance().setAccountSettings(params);
    }

    public LiveData<ServerResponseObject<UserSubscriptionObject>> getAccountSubscriptionObservable() {
        return BraradexRepository.getInstance().getAccountSubscription();
    }

    public LiveData<ServerResponseObject<UserSalesReportObject>> getAccountPurchasesObservable() {
        return BraradexRepository.getInstance().getAccountPurchases();
    }

    public LiveData<ServerResponseObject<ForgotPinObject>> resetParentPasswordObservable() {
        return BraradexRepository.getInstance().resetParentPassword();
    }

    /**
     * uid identifies the channel to edit, and the params map is forwarded unchanged.
     */
    public LiveData<ServerResponseObject<UserChannelObject>> editChannel(String uid, HashMap<String, String> params) {
        return BraradexRepository.getInstance().editChannel(uid, params);
    }

    public LiveData<ServerResponseObject<VodItem>> getAssetsMenuObservable() {
        return BraradexRepository.getInstance().getAssetsMenu();
    }

    /**
     * Overloads the no-argument getAssetsMenuObservable but returns a different type and forwards
     * to getAssetsCategories.
     */
    public LiveData<VodListResponse> getAssetsMenuObservable(final String assetCategory, final int cat) {
        return BraradexRepository.getInstance().getAssetsCategories(assetCategory, cat);
    }

    public LiveData<VodInformation> getAssetsDetailsObservable(final int cat) {
        return BraradexRepository.getInstance().getAssetsDetails(cat);
    }

    public LiveData<ServerResponseObject<HotelBooking>> getBookingInfoObservable() {
        return BraradexRepository.getInstance().getBookingInfo();
    }

    public LiveData<ServerResponseObject<HotelOrders>> getCustomerOrdersObservable() {
        return BraradexRepository.getInstance().getCustomerOrders();
    }

    public LiveData<ServerResponseObject<HotelInfo>> getHotelInfoObservable() {
        return BraradexRepository.getInstance().getHotelInfo();
    }

    public LiveData<ServerResponseObject> setGuestCheckoutObservable() {
        return BraradexRepository.getInstance().setGuestCheckout();
    }

    public LiveData<HotelDashboard> getHotelDashboardObservable() {
        return BraradexRepository.getInstance().getHotelDashboard();
    }

    /**
     * Builds the URL from Server.currentServer, read when this method runs. When
     * Utils.isClient(Client.YESNET) is true the path is "/apiv2/sites_web/yesnet/registration",
     * otherwise "/apiv2/sites_web/registration". The params map is then forwarded with that URL.
     */
    public LiveData<ServerResponseObject> signUpObservable(HashMap<String, String> params) {
        return BraradexRepository.getInstance().signUp(Server.currentServer +
                (Utils.isClient(Client.YESNET) ? "/apiv2/sites_web/yesnet/registration" :
                        "/apiv2/sites_web/registration"), params);
    }

    /**
     * Forwards to getPallyconToken and returns void, so no token reaches the caller through this
     * method.
     */
    public void getPallyTokenObservable() {
        BraradexRepository.getInstance().getPallyconToken();
    }

    public LiveData<ServerResponseObject<WeatherResponse>> getWeatherData() {
        return BraradexRepository.getInstance().getWeatherData();
    }

    /**
     * The channel id is forwarded as given, with no lookup or check here.
     */
    public LiveData<ServerResponseObject<EpgObject>> getChannelInfoObservable(int mChannelId) {
        return BraradexRepository.getInstance().getChannelInfo(mChannelId);
    }

    /**
     * timeShiftId is forwarded as given, with no check here.
     */
    public LiveData<ServerResponseObject<OSDObject>> getChannelOSDObservable(int timeShiftId) {
        return BraradexRepository.getInstance().getChannelOSD(timeShiftId);
    }

    /**
     * Forwards to the repository's getComboList, whose name differs from this method's.
     */
    public LiveData<ServerResponseObject<ComboClass>> getPaymentComboList() {
        return BraradexRepository.getInstance().getComboList();
    }

    /**
     * Like the other map parameters, catchData is passed by reference without copying or
     * validation.
     */
    public LiveData<ServerResponseObject<CatchUpStreamObject>> getCatchupStreamData(HashMap<String, String> catchData) {
        return BraradexRepository.getInstance().getCatchupStreamData(catchData);
    }

    /**
     * Returns void; the caller gets no LiveData to observe the timezone request.
     */
    public void getTimezoneObservable() {
        BraradexRepository.getInstance().getTimezone();
    }

}
