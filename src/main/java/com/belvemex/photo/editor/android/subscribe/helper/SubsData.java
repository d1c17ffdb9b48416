/*
 * Holds the subscription config response that SubscribeHelper parses with Gson: a result code, a
 * message and a data section. Gson fills fields by name, so the field names in DataBean are the
 * JSON keys. Several numeric settings arrive as strings and are turned into ints by
 * SubscribeHelper.init with Integer.parseInt. BASE_SUB_JSON is the built-in config that is applied
 * when no server body has been stored yet.
 */
package com.belvemex.photo.editor.android.subscribe.helper;

import java.util.List;

public class SubsData {
  /**
   * SubscribeHelper treats code 102 as an unusable response and falls back to stored or built-in
   * config.
   */
  private int code;
  private String msg;
  /**
   * When this is null after parsing, the response is unusable and SubscribeHelper falls back
   * rather than applying it.
   */
  private DataBean data;

    public SubsData() {
    }

    public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Each field name must match its JSON key exactly, because Gson maps keys to fields by name.
   * Renaming a field here silently leaves it at its default value.
   */
  public static class DataBean {
    /**
     * range_time, ad_id, daily_show_times and split_hour are read with Integer.parseInt, so each
     * must hold a plain integer string such as "3". Anything else throws NumberFormatException.
     */
    private String range_time;
    private String ad_id;
    private String daily_show_times;
    private String version;
    private String sub_product_id;
    private String version_code;
    private String segment_id;
    private String split_hour;
    /**
     * Passed on to RecommendConfig unchanged, as a string such as "11:00".
     */
    private String show_time;
    /**
     * SubscribeHelper copies interval_count and total_count into preferences. A key missing from
     * the JSON leaves them at 0.
     */
    private int interval_count;
    private int total_count;
    /**
     * Stored in preferences with isSale. A key missing from the JSON leaves it false.
     */
    private boolean second_confirm;
    private boolean sale;
    /**
     * Declared as List<?>, so Gson creates the elements with its default types. JSON strings
     * become String, and SubscribeHelper reads the list as List<String>.
     */
    private List<?> monthSaleSubscribe;
    /**
     * Product ids. A missing key leaves this null, which SubscribeHelper's merge skips.
     */
    private List<String> yearSubscribe;
    private List<?> yearSaleSubscribe;
    private List<String> monthSubscribe;

    public int getInterval_count() {
      return interval_count;
    }

    public void setInterval_count(int interval_count) {
      this.interval_count = interval_count;
    }

    public int getTotal_count() {
      return total_count;
    }

    public void setTotal_count(int total_count) {
      this.total_count = total_count;
    }

    public boolean isSecond_confirm() {
      return second_confirm;
    }

    public void setSecond_confirm(boolean second_confirm) {
      this.second_confirm = second_confirm;
    }

    public boolean isSale() {
      return sale;
    }

    public void setSale(boolean sale) {
      this.sale = sale;
    }

    public String getSplit_hour() {
      return split_hour;
    }

    public void setSplit_hour(String split_hour) {
      this.split_hour = split_hour;
    }

    public String getShow_time() {
      return show_time;
    }

    public void setShow_time(String show_time) {
      this.show_time = show_time;
    }

    public String getDaily_show_times() {
      return daily_show_times;
    }

    public void setDaily_show_times(String daily_show_times) {
      this.daily_show_times = daily_show_times;
    }

    public String getRange_time() {
      return range_time;
    }

    public void setRange_time(String range_time) {
      this.range_time = range_time;
    }

    public String getAd_id() {
      return ad_id;
    }

    public void setAd_id(String ad_id) {
      this.ad_id = ad_id;
    }

    public String getSub_product_id() {
      return sub_product_id;
    }

    public void setSub_product_id(String sub_product_id) {
      this.sub_product_id = sub_product_id;
    }

    public String getVersion_code() {
      return version_code;
    }

    public void setVersion_code(String version_code) {
      this.version_code = version_code;
    }

    public String getVersion() {
      return version;
    }

    public void setVersion(String version) {
      this.version = version;
    }

    public String getSegment_id() {
      return segment_id;
    }

    public void setSegment_id(String segment_id) {
      this.segment_id = segment_id;
    }

    public List<String> getYearSubscribe() {
      return yearSubscribe;
    }

    public void setYearSubscribe(List<String> yearSubscribe) {
      this.yearSubscribe = yearSubscribe;
    }

    public List<?> getYearSaleSubscribe() {
      return yearSaleSubscribe;
    }

    public void setYearSaleSubscribe(List<?> yearSaleSubscribe) {
      this.yearSaleSubscribe = yearSaleSubscribe;
    }

    public List<String> getMonthSubscribe() {
      return monthSubscribe;
    }

    public void setMonthSubscribe(List<String> monthSubscribe) {
      this.monthSubscribe = monthSubscribe;
    }

    public List<?> getMonthSaleSubscribe() {
      return monthSaleSubscribe;
    }

    public void setMonthSaleSubscribe(List<?> monthSaleSubscribe) {
      this.monthSaleSubscribe = monthSaleSubscribe;
    }
  }


  /**
   * Built-in fallback config, used by setLocalData when no body is stored. Its numeric strings
   * must stay parseable by Integer.parseInt, because init parses them the same way as server data.
   */
  public static final String BASE_SUB_JSON = "{\"code\":0,\"msg\":\"\", \"data\":{\"interval_count\":1,\"total_count\":10," +
          "\"second_confirm\":true,\"yearSubscribe\":[\"com.aplus.camera.android.yearlynormalvip\"]," +
          "\"yearSaleSubscribe\":[],\"monthSubscribe\":[\"com.aplus.camera.android.monthlynormalvip\"]," +
          "\"monthSaleSubscribe\":[],\"sale\":false,\"split_hour\":\"8\"," +
          "\"show_time\":\"11:00\",\"daily_show_times\":\"2\",\"range_time\":\"3\",\"ad_id\":\"5007\"," +
          "\"sub_product_id\":\"asfsdfsfsaf\",\"version_code\":\"11\",\"version\":\"0\",\"segment_id\":\"2780\"}}";
}
