/*
 * Fetches subscription and recommendation config from a server and applies it to app state. When
 * the fetch fails, it uses the last stored body instead, or the built-in JSON if none is stored. A
 * sync runs initData, which sets the shared syncing flag and sends an asynchronous GET. The
 * response is decrypted and parsed, then getDataBean passes it to init. init writes preferences,
 * the product-id lists, RecommendConfig and the sync time, then clears the flag. schueSync and
 * startSyncData read that flag, so requests do not overlap.
 */
package com.belvemex.photo.editor.android.subscribe.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.log.Logger;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.recommend.RecommendConfig;
import com.belvemex.photo.editor.android.store.http.StoreHttpUtils;
import com.belvemex.photo.editor.android.subscribe.billing.SubscribeUtils;
import com.belvemex.photo.editor.android.util.ConfigCrypto;
import com.belvemex.photo.editor.android.util.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SubscribeHelper {
  /**
   * Created lazily by getInstance; the constructor is private.
   */
  private static SubscribeHelper sInstance;
  private SubsData.DataBean dataBean;
  private List<String> monthSaleSubscribe;
  private List<String> monthSubscribe;
  private List<String> yearSaleSubscribe;
  private List<String> yearSubscribe;
  /**
   * Starts empty. Each init replaces it with a new merged list.
   */
  private List<String> allSubsData = new ArrayList<>();

  public void setAllSubsData(List<String> allSubsData) {
    this.allSubsData = allSubsData;
  }

  /**
   * Synchronized, so concurrent first calls still create exactly one instance.
   */
  public static synchronized SubscribeHelper getInstance() {
    if (sInstance == null) {
      sInstance = new SubscribeHelper();
    }
    return sInstance;
  }

  public List<String> getMonthSaleSubscribe() {
    return monthSaleSubscribe;
  }

  public void setMonthSaleSubscribe(List<String> monthSaleSubscribe) {
    this.monthSaleSubscribe = monthSaleSubscribe;
  }

  public List<String> getMonthSubscribe() {
    return monthSubscribe;
  }

  public void setMonthSubscribe(List<String> monthSubscribe) {
    this.monthSubscribe = monthSubscribe;
  }

  public List<String> getYearSaleSubscribe() {
    return yearSaleSubscribe;
  }

  public void setYearSaleSubscribe(List<String> yearSaleSubscribe) {
    this.yearSaleSubscribe = yearSaleSubscribe;
  }

  public List<String> getYearSubscribe() {
    return yearSubscribe;
  }

  public void setYearSubscribe(List<String> yearSubscribe) {
    this.yearSubscribe = yearSubscribe;
  }

  public List<String> getAllSubsData() {
    return allSubsData;
  }


  private SubscribeHelper() {
  }

  /**
   * Builds a fresh list in the fixed order month-sale, month, year-sale, year. Null groups are
   * skipped and duplicates are kept. Example: month [a], year [b] and both sale groups null give
   * [a, b].
   */
  private List<String> getData() {
    List<String> all = new ArrayList<>();
    if (monthSaleSubscribe != null) {
      all.addAll(monthSaleSubscribe);
    }
    if (monthSubscribe != null) {
      all.addAll(monthSubscribe);
    }
    if (yearSaleSubscribe != null) {
      all.addAll(yearSaleSubscribe);
    }
    if (yearSubscribe != null) {
      all.addAll(yearSubscribe);
    }
    return all;
  }

  /**
   * Expects a non-null data section, which getDataBean checks first. Steps run in order: counts go
   * to preferences, the lists are replaced, then RecommendConfig values are parsed. If a parseInt
   * throws, the earlier steps stay applied and the later ones are skipped.
   */
  private void init(SubsData subsData) {
    Logger.d("TAG", "---------------------保存用户数据");
    dataBean = subsData.getData();
    saveLocalData(dataBean.getInterval_count(), dataBean.getTotal_count(), dataBean.isSecond_confirm(), dataBean.isSale());
    // Unchecked cast, because DataBean declares the sale lists as List<?>.
    monthSaleSubscribe = (List<String>) dataBean.getMonthSaleSubscribe();
    monthSubscribe = dataBean.getMonthSubscribe();
    yearSaleSubscribe = (List<String>) dataBean.getYearSaleSubscribe();
    yearSubscribe = dataBean.getYearSubscribe();

    setAllSubsData(getData());

    // ad_id "5007" becomes 5007. A null or non-numeric string throws NumberFormatException.
    RecommendConfig.setAdId(Integer.parseInt(dataBean.getAd_id()));
    RecommendConfig.setDailyShowTimes(Integer.parseInt(dataBean.getDaily_show_times()));
    RecommendConfig.setShowTime((dataBean.getShow_time()));
    RecommendConfig.setSplitHour(Integer.parseInt(dataBean.getSplit_hour()));
    RecommendConfig.setRangeTime(Integer.parseInt(dataBean.getRange_time()));
    RecommendConfig.setSubProductId(dataBean.getSub_product_id());
    // Set on every applied config, including fallbacks. schueSync's 8-hour window therefore counts
    // from the last apply, not the last successful fetch.
    SubscribeUtils.setLastSyncTime(System.currentTimeMillis());
    AppPrefs.setSubsVersion(dataBean.getVersion());
    // Clears the flag set in initData, so startSyncData and schueSync can start another request.
    SubscribeUtils.setSyncing(false);
  }

  /**
   * Any reader of these values must use exactly these key strings.
   */
  private void saveLocalData(int getInterval_count, int getTotal_count, boolean isSecond_confirm, boolean isSale) {
    PrefsUtils.put(CameraApp.getApplication(), "getInterval_count", getInterval_count);
    PrefsUtils.put(CameraApp.getApplication(), "getTotal_count", getTotal_count);
    PrefsUtils.put(CameraApp.getApplication(), "isSecond_confirm", isSecond_confirm);
    PrefsUtils.put(CameraApp.getApplication(), "isSale", isSale);
  }


  public void initData() {
    // Set before the request so that startSyncData calls arriving while it is in flight do
    // nothing.
    SubscribeUtils.setSyncing(true);
    String userId = AppPrefs.getUserId();
    // On first run a time-based id is generated and saved, so later requests reuse it.
    if (userId == null) {
      userId = String.valueOf(System.currentTimeMillis());
      AppPrefs.setUserId(userId);
    }

    String channel = AppPrefs.getChannel();
    String url = StoreHttpUtils.markConfigUrl + StoreHttpUtils.buildCommonParams(userId, channel);
    OkHttpClient httpClient = new OkHttpClient();
    Request request = new Request.Builder()
            .url(url)
            .get()
            .build();
    // enqueue returns at once. Both callbacks run later on an OkHttp background thread, so
    // everything they apply happens off the caller's thread.
    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(@NonNull Call call, @NonNull IOException e) {
        setLocalData();
      }

      @Override
      public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // A non-200 status, a body that is not JSON or parses to null, code 102 or no data section
        // falls back to the stored or built-in config, and so does data whose numbers do not parse.
        // A body is stored for later fallback only after it has been applied.
        if (response.code() == 200) {
          // The body can be read only once, so it is decrypted into a local string. That string is
          // parsed here and again in getDataBean.
          String body = ConfigCrypto.decrypt(response.body().string(), "YOUR_16_CHAR_KEY");
          SubsData subsData = null;
          try {
            subsData = new Gson().fromJson(body, SubsData.class);
          } catch (JsonSyntaxException e) {
            // a body that is not JSON falls back like one that parses to null
          }
          if (subsData == null || subsData.getCode() == 102 || subsData.getData() == null) {
            setLocalData();
          } else {
            if (TextUtils.isEmpty(body)) {
              setLocalData();
            } else {
              try {
                getDataBean(body);
              } catch (NumberFormatException e) {
                setLocalData();
                return;
              }
              AppPrefs.setLocalSubsData(body);
              Logger.i("TAG", "response" + body);
            }
          }
        } else {
          setLocalData();
        }
      }

    });
  }

  /**
   * Prefers the body saved after the last successful apply. BASE_SUB_JSON is used when that is
   * null or empty. The log shows the stored body, which is empty when the built-in config was
   * used.
   */
  private void setLocalData() {
    String baseData = AppPrefs.getLocalSubsData();
    if(TextUtils.isEmpty(baseData)) {
      getDataBean(SubsData.BASE_SUB_JSON);
    }else {
      getDataBean(baseData);
    }
    Logger.i("TAG", "response" + baseData);
  }

    /**
     * Starts a sync only when at least 8 hours have passed since the last apply and none is
     * running. Example: last apply at 10:00 means a call at 17:59 is skipped and a call at 18:00
     * syncs.
     */
    public void schueSync() {
        long lastSyncTime = SubscribeUtils.getLastSyncTime();
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastSyncTime;
        if (interval >= TimeUnit.HOURS.toMillis(8) && !SubscribeUtils.isSyncing()) {
             startSyncData();
        }
    }

    /**
     * Returns null and only clears the syncing flag when the JSON has no data section; otherwise it
     * applies the data through init.
     */
    private SubsData.DataBean  getDataBean(String response) {
    SubsData subsData = new Gson().fromJson(response, SubsData.class);
    if (subsData == null || subsData.getData() == null) {
      SubscribeUtils.setSyncing(false);
      return null;
    }
    init(subsData);
    return subsData.getData();

  }

  /**
   * Unlike schueSync, this ignores the 8-hour window and checks only the syncing flag.
   */
  public void startSyncData() {
    if (!SubscribeUtils.isSyncing()) {
      initData();
    }
  }
}
