/*
 * Sends HTTP GET requests and returns the response body as one string, after appending device and
 * app query parameters to the URL. buildRequestUrl gathers those values from DeviceUtils,
 * AppConfig and the application context. httpGet makes the request with 15-second connect and read
 * timeouts and returns null on any failure.
 */
package com.welrovan.macbookpro2018.utils;

import android.content.Context;
import android.util.Log;

import com.welrovan.macbookpro2018.app.LaucherApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpHelper {
  private static final String TAG = HttpHelper.class.getSimpleName();

  /**
   * Lines are joined with no separator, then every literal "null" in the text is removed; e.g.
   * lines {"a":null, and "b":1} become {"a":,"b":1}. Any exception leaves value null.
   */
  public static String httpGet(String url) {
    String value = null;
    StringBuffer sb = new StringBuffer();
    BufferedReader br = null;
    url = buildRequestUrl(url);
    Log.e(TAG, "httpRequest url=" + url);
    boolean done = false;
    // The condition tryCount<1 lets the body run exactly once.
    for (int tryCount=0; tryCount<1 && !done; ++tryCount) {
      try {

        // Encodes the URL with the platform default charset and decodes those bytes as UTF-8.
        url = new String(url.getBytes(),"UTF-8");
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);

        int timeOut = 15 * 1000; // 连接超时
        HttpConnectionParams.setConnectionTimeout(client.getParams(), timeOut);
        HttpConnectionParams.setSoTimeout(client.getParams(), timeOut);

        HttpResponse response = client.execute(request);
        br = new BufferedReader(new InputStreamReader(
            response.getEntity().getContent()));

        String readerLine = null;
        while ((readerLine = br.readLine()) != null) {
          sb.append(readerLine);
        }
        // The finally block closes it again; closing an already closed reader has no effect.
        br.close();
        value = sb.toString().replaceAll("null", "");
        done = true;

      } catch (Exception e) {
        Log.e(TAG, "httpRequest failed url=" + url, e);
      }finally {
        if (br != null){
          try {
            br.close();
          } catch (IOException e) {

          }
        }

      }
    }
    return value;
  }

  public static String buildRequestUrl(String url) {
    Context context = LaucherApplication.getInstance();
    String q = url;
    if (url.indexOf("?") >= 0) {
      q += "&";
    } else {
      q += "?";
    }
    String network = "none";
    // Whenever isWifiConnected is false, the reported network is 2/3/4G.
    if (DeviceUtils.isWifiConnected(context)) {
      network = "wifi";
    } else {
      network = "2/3/4G";
    }
    String params = String.format(
        "deviceId=%s&root=%d&system=%s&version=%s&network=%s&ip=%s&language=%s&channel=%s&package=%s",
        DeviceUtils.getDeviceId(context),
        DeviceUtils.getZero(),
        DeviceUtils.getOsVersion(),
        DeviceUtils.getVersionName(context),
        network,
        DeviceUtils.getLocalIp(),
        DeviceUtils.getLanguage(context),
        AppConfig.channel, context.getPackageName());
    q += params;
    return q;
  }
}
