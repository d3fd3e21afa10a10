package app.ads;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import app.effects.ByteCodec;
import app.state.AppConfig;

/**
 * Fetches the ad config text into AppConfig and parses it into AppConfig.properties.
 */
public class ConfigLoader {
	
	String configUrl;
	/**
	 * Both timeouts are in milliseconds, so a slow server falls through to the next source after
	 * about a second.
	 */
	private int connectTimeout = 1000;
	private int socketTimeout = 1000;

	/**
	 * Only the first call fetches. While configText stays set, later calls only repeat the package
	 * check. clearAdState resets it.
	 */
	protected final void loadConfig(Context context) throws ClientProtocolException, IOException  {
		String apppgname = context.getPackageName();
		// download ad setting
		if(AppConfig.configText == null) {
			// try the primary URL, then the fallback URL, then the built-in config
			byte[] canonicalUrl = AppConfig.primaryUrl.getBytes();
			configUrl = new String(ByteCodec.decode(canonicalUrl, 0, AppConfig.primaryUrl.length(), 0));
			AppConfig.configText = fetchConfigText(configUrl, apppgname).trim();
			Log.v("kafei", "g");
			// fetchConfigText returns "error" on failure; the comparison ignores case.
			if(AppConfig.configText != null && !AppConfig.configText.toLowerCase().equals("error")) {
				
			} else {
				byte[] fallbackUrlBytes = AppConfig.fallbackUrl.getBytes();
				configUrl = new String(ByteCodec.decode(fallbackUrlBytes, 0, AppConfig.fallbackUrl.length(), 0));
				AppConfig.configText = fetchConfigText(configUrl, apppgname).trim();
				Log.v("kafei", "s");
				if(AppConfig.configText != null && !AppConfig.configText.toLowerCase().equals("error")) {
					
				} else {
					AppConfig.configText = AppConfig.adListData;
					Log.v("kafei", "default");
				}
			}

			parseConfig(AppConfig.configText);
			
			// change title and note from defaults
			if(AppConfig .properties.get("marketdeveloper") != null)
				AppConfig.appTitle = AppConfig .properties.get("marketdeveloper");
			if(AppConfig .properties.get("feepg") != null)
				AppConfig.shareText = AppConfig .properties.get("feepg");
		}
		
		// disable when the package name does not match the config
		if(!apppgname.equals(AppConfig .properties.get("pgma")))
			AppConfig.mode = -1;
		
	}

	/**
	 * Never returns null. A non-200 status or any exception yields "error". The package name is
	 * sent as the id query parameter.
	 */
	private String fetchConfigText(String configUrl, String apppgname) {
		  HttpClient client = new DefaultHttpClient();
	      HttpParams httpParameters = client.getParams();
	      String preReturnText = "error";
	      
	      // Set the timeout in milliseconds until a connection is established.
	      // The default value is zero, that means the timeout is not used.
	      HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
	      // Set the default socket timeout (SO_TIMEOUT) 
	      // in milliseconds which is the timeout for waiting for data.
	      HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);

		HttpGet request = new HttpGet(configUrl + "?id=" + apppgname);
			 
		 try {
		      HttpResponse response = client.execute(request);
		      
		      // Check if server response is valid
		      StatusLine status = response.getStatusLine();
		      if (status.getStatusCode() == HttpStatus.SC_OK) {
		    	  preReturnText = EntityUtils.toString(response.getEntity());
		      } else {
		    	  // error pass through
		      }
		      
		 } catch(Exception e) {
		      // error pass through
		 }
		 // Releases the client's connections on both success and failure.
		 client.getConnectionManager().shutdown();
		 return preReturnText;
	}

	/**
	 * Entries are separated by "]]" and split at "-" into key and value. An entry without "-"
	 * throws, and text after a second "-" is dropped. Later duplicates overwrite earlier ones.
	 */
	protected static void parseConfig(String configPayload) {
		// ad load result
		byte[] adListBytes = configPayload.getBytes();
		String decodedConfig = new String (ByteCodec.decode(adListBytes, 0, configPayload.length(), 0));
		// split data into pieces
		String[] adList = decodedConfig.split("]]");
		
		// iterate over data entries
		for(String adData : adList) {
			String[] pair = adData.split("-");
			// put on table
			AppConfig.properties.put(pair[0], pair[1]);
		}
		
		// Whatever the payload holds, the banner class and code are forced to fixed values.
		AppConfig.properties.remove("bannerclass");
		AppConfig.properties.remove("bannercode");
		AppConfig.properties.put("bannerclass", "cmm.adviews.ad.GoogleAdwhirlBanner");
		AppConfig.properties.put("bannercode", AppConfig.adUnitId);
	}

}
