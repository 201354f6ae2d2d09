/*
 * Performs the HTTP work for the service layer with the Apache HttpClient API. It covers
 * form-encoded POSTs that return the body as text, a multipart video upload, and two reachability
 * checks. Failures inside their try blocks come back as strings rather than exceptions: "ERROR"
 * from postData and upload, "false" from the reachability checks. HttpTask then maps these strings
 * onto its callbacks. Every method is static and the class has no fields.
 */
package com.ixvavia.servicemanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixvavia.common.CustomLogger;
import com.ixvavia.delhi.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * This class has methods to perform service calls
 * 
 */
public class CallWebService {

	/**
	 * This method handles the initialisation.
	 */
	public static void init() {
		HttpParams httpParameters = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(httpParameters, 25);
		// HttpConnectionParams timeouts are in milliseconds, so 1000000 is 1000 seconds.
		int timeoutConnection = 1000000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 1000000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

	}

	/**
	 * This method handles to fetch the json response.
	 * 
	 * @param url
	 *            url to fetch.
	 * @param nameValuePairs
	 *            form parameters of the request.
	 * @return String
	 */
	public static String postData(String url, List<NameValuePair> nameValuePairs) {

		CustomLogger.i("URL : " + url);
		// Only the number of parameters is logged, not their values. A null list throws here,
		// before the try block.
		CustomLogger.i("json Request" + nameValuePairs.size());

		String response = null;
		try {
			CustomLogger.i("string to server" + nameValuePairs.size());
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			// UrlEncodedFormEntity encodes the pairs as an application/x-www-form-urlencoded body.
			// Its constructor can throw UnsupportedEncodingException, which is caught below.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse resp = httpclient.execute(httppost);
			HttpEntity ht = resp.getEntity();

			InputStream inputStream = ht.getContent();
			// convertStreamToString reads the entity's stream to the end and closes it.
			response = convertStreamToString(inputStream);
			CustomLogger.i("Server Response " + response);
		} catch (Exception e) {
			// HttpTask.onPostExecute routes this sentinel to onError.
			response = "ERROR";
			e.printStackTrace();
		}

		return response;

	}

	/**
	 * This method handles to convert input stream to string.
	 * 
	 * @param is
	 *            InputStream from url reponse.
	 * @return String
	 */
	private static String convertStreamToString(InputStream is) {

		// No charset is given, so bytes are decoded with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Each line gets "\n" appended, so the result ends with a newline and "\r\n"
				// endings become "\n". A read failure still returns whatever was read before it.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing in finally releases the stream even when reading fails.
				is.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();

	}

	/**
	 * Sends the file at filePath to BASE_URL plus upPoliceWs as the part "sosvideofile", typed
	 * video/mp4. It also sends registerKey taken from the first pair's value, whatever that pair's
	 * name, and a fixed type of "Update". An empty list throws IndexOutOfBoundsException inside
	 * the try and returns "ERROR".
	 */
	public static String upload(String filePath,
			List<NameValuePair> nameValuePairs, Context mContext) {
		HttpClient httpclient = new DefaultHttpClient();

		System.out.println(filePath);
		HttpPost httppost = new HttpPost(mContext.getResources().getString(
				R.string.BASE_URL)
				+ mContext.getResources().getString(R.string.upPoliceWs));
		File file = new File(filePath);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(file, "video/mp4");
		mpEntity.addPart("sosvideofile", cbFile);
		try {
			String inps = nameValuePairs.get(0).getValue();
			System.out.println(inps);

			mpEntity.addPart("registerKey", new StringBody(nameValuePairs.get(0)
					.getValue()));
			mpEntity.addPart("type", new StringBody("Update"));
			httppost.setEntity(mpEntity);
			System.out.println("executing request "
					+ httppost.getRequestLine());
			HttpResponse response1 = httpclient.execute(httppost);
			System.out.println(response1);
			// The response entity is fetched but not read. The method returns "Successful" for any
			// HTTP status the server sends back.
			response1.getEntity();
			System.out.println("Vide Upload Status"
					+ response1.getStatusLine());

		} catch (Exception e) {
			e.printStackTrace();
			// A failed upload, e.g. no network or no file, goes to onError like a failed post.
			return "ERROR";
		}
		// Once the request has been sent, HttpTask calls onRequestComplete.
		return "Successful";
	}

	public static String isServerReachable(Context mContext, String mUrl) {
		
		String iSServerUp = "false";
		
		try{
			URL url = new URL("http://" + mUrl + ":8080");
			Log.d("smartcommute:isServerReachable()::url", url.toString());
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
	        urlc.setRequestMethod("GET");
	        urlc.setConnectTimeout(5 * 1000);	        
	        int responseCode = urlc.getResponseCode();
	        Log.d("smartcommute:isServerReachable()::responseCode", "" + responseCode);
	        // Only 200 counts as up. Any other code, such as 302 or 404, reports "false", as does
	        // any exception.
	        if(responseCode == 200)
	        	iSServerUp = "true";
	        else
	        	iSServerUp = "false";
		}catch(Exception e){
			Log.e("smartcommute:isServerReachable()", "ERROR: Can't connect to internet: " + e.getMessage());
			iSServerUp = "false";
		}
		
		return iSServerUp;

	}


	/**
	 * Returns "false" at once when there is no connected active network. Otherwise it resolves
	 * mUrl as a host name and asks InetAddress.isReachable with a 5000 ms timeout. Any exception
	 * also yields "false".
	 */
	public static String isServerReachableOld(Context mContext, String mUrl) {

		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (null == netInfo || !netInfo.isConnected())
			return "false";

		try {
			if (InetAddress.getByName(mUrl).isReachable(5000))
				return "true"; // able to reach
			else
				return "false"; // cannot reach
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return "false";
	}

}
