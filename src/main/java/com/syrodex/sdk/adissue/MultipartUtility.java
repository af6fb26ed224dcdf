package com.syrodex.sdk.adissue;

import android.graphics.Bitmap;

import com.syrodex.util.RFMLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Streams one multipart/form-data POST. Call order: constructor, addFilePart any number of times,
 * then finish once.
 */
public class MultipartUtility {
	private final String logTag = "MultipartUtility";
	private final String boundary;
	private HttpURLConnection connection;
	private OutputStream outputStream;
	private String charset;
	private PrintWriter writer;

	/**
	 * This constructor initializes a new HTTP POST request with content type is
	 * set to multipart/form-data
	 * 
	 * @param requestURL
	 * @param charset
	 * @param userAgent
	 * @throws IOException
	 */
	public MultipartUtility(String requestURL, String charset, String userAgent) throws IOException {
		this.charset = charset;

		// creates a unique boundary based on time stamp
		boundary = "---" + System.currentTimeMillis() + "---";

		URL url = new URL(requestURL);
		connection = (HttpURLConnection) url.openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);
		if(userAgent != null){
			connection.setRequestProperty("User-Agent", userAgent);
		}
		// Headers must be set before this call, which starts the request.
		outputStream = connection.getOutputStream();
		// The writer and the raw image bytes share outputStream. The writer must be flushed before
		// raw bytes are written, so the text lands first.
		writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
				true);
	}

	/**
	 * Adds a upload file section to the request
	 * 
	 * @param fieldName
	 *            name attribute in <input type="file" name="..." />
	 * @param bitmap
	 *            the image to be uploaded
	 * @param fileName
	 *            file name sent with the part
	 * @param resolution
	 *            display density, used to choose the JPEG quality
	 * @throws IOException
	 */
	public void addFilePart(String fieldName, Bitmap bitmap, String fileName,
			float resolution) throws IOException {

		writer.append("--" + boundary).append("\r\n");
		writer.append(
				"Content-Disposition: form-data; name=\"" + fieldName
						+ "\"; filename=\"" + fileName + "\"").append("\r\n");
		writer.append(
				"Content-Type: " + URLConnection.guessContentTypeFromName(fileName))
				.append("\r\n");
		writer.append("Content-Transfer-Encoding: binary").append("\r\n");
		writer.append("\r\n");
		// Flushes the part headers so they precede the image bytes written directly to
		// outputStream.
		writer.flush();
		
		/* creating image */
		int quality = 100;
		// Density 3 or more gives quality 60, density 2 up to 3 gives 80, otherwise 100. Example:
		// density 2.75 gives 80.
		if(resolution >= 3)
			quality = 60;
		else if(resolution >= 2)
			quality = 80;
				
		/* compress bitmap to JPEG format */
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
		
		try {
			outputStream.flush();
		} catch (IOException e) {
			writer.close();
			connection.disconnect();
			throw e;
		}
		// The CRLF ends this part before the next boundary.
		writer.append("\r\n");
		writer.flush();
	}

	/**
	 * Completes the request and receives response from the server.
	 * 
	 * @return a list of Strings as response in case the server returned status
	 *         OK, otherwise an empty list.
	 * @throws IOException
	 */
	public List<String> finish() throws IOException {
		List<String> response = new ArrayList<String>();
		writer.append("\r\n").flush();
		// The closing delimiter is "--" + boundary + "--". Closing the writer closes the body
		// before the status is read.
		writer.append("--" + boundary + "--").append("\r\n");
		writer.close();

		try {
			// checks server's status code first
			int status = connection.getResponseCode();
			// Only a 200 reply is read; its lines come back without line terminators.
			if (status == HttpURLConnection.HTTP_OK) {
				if (RFMLog.canLogDebug()) {
					RFMLog.logDebug(this.logTag, "serverresponse", "Success");
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				try {
					String line = null;
					while ((line = reader.readLine()) != null) {
						response.add(line);
					}
				} finally {
					reader.close();
				}
			} else {
				if (RFMLog.canLogDebug()) {
					RFMLog.logDebug(this.logTag, "serverresponse",
							"Server returned non-OK status: " + status);
				}
			}
		} finally {
			connection.disconnect();
		}

		return response;
	}

	/**
	 * Returns "" for an empty collection. Example: ["a","b"] with "," gives "a,b".
	 */
	static public String join(Iterable<String> pColl, String separator) {
		java.util.Iterator<String> oIter;
		if (!(oIter = pColl.iterator()).hasNext())
			return "";
		StringBuilder oBuilder = new StringBuilder(String.valueOf(oIter.next()));
		while (oIter.hasNext())
			oBuilder.append(separator).append(oIter.next());
		return oBuilder.toString();
	}

}
