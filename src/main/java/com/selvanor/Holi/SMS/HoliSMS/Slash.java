/*
 * Shows a loading screen that, when online, downloads a remote XML document in a background task
 * and copies the bannerid and interid text of its first "element" node into Global fields. It then
 * opens MainActivity and finishes itself. Offline, it shows a toast and finishes without
 * navigating. The handler only logs the outcome, and navigation happens either way, so after a
 * failed fetch the Global fields keep whatever values they had.
 */
package com.selvanor.Holi.SMS.HoliSMS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.adapter.Global;
import com.adapter.networkstatus;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Slash extends Activity
{
	URL url;
	private ProgressDialog pDialog;
		
	public static String link[];
	
	 @SuppressLint("HandlerLeak")
	private Handler listHandler= new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			
				switch (msg.what)
				{
					case (0) :
					{
						 Log.e("Read Schedule List:-", "Read Schedule List Succeeed...");							
						 break;										
					}
					case (1) :
					{
						 Log.e("Read Schedule List:-", "Read Schedule List Failed...");	
						 break;
					}
					default:
					{
						break;
					}
				}
		 }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);

		// The connectivity check gates the download; without it the task would run only to fail
		// and still open MainActivity.
		if(networkstatus.getInstance(this).isOnline(Slash.this))
		{
			new Getlink().execute();
		}
		else
		{
			Toast.makeText(Slash.this, "Internet Connection Error please restart app", Toast.LENGTH_LONG).show();
			finish();
		}
	}
		
	 /**
	  * Returns the trimmed value of the first child of the first descendant named tagName, or null
	  * when the tag is missing or empty; for example, " abc " inside bannerid yields "abc".
	  */
	 private String getTextValue(Element ele, String tagName)
	 {
		 String textVal = null;
		 NodeList nl = ele.getElementsByTagName(tagName);
		 if (nl != null && nl.getLength() > 0 && nl.item(0).getFirstChild() != null)
		 {
		      textVal = nl.item(0).getFirstChild().getNodeValue();
		 }
		 return textVal == null ? null : textVal.trim();
    }
	 
	class Getlink extends AsyncTask<String, String, String>
	{	
		/**
	     * Before starting background thread
	     * Show Progress Dialog
	     * */
	    @Override
	    protected void onPreExecute() 
	    {
	        super.onPreExecute();	  	
	        pDialog = new ProgressDialog(Slash.this);
	        pDialog.setMessage("Loading Progress...");
	        pDialog.setIndeterminate(false);
	        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
	        pDialog.setCancelable(false);
	        pDialog.show();
	     }
		
		@Override
		protected String doInBackground(String... params) 
		{
				 try
				 {
					 url = new URL("http://apps.example/zip/NewApplication/holisms.xml");
					
					 HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			            
			            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			            // Do not expand entity references from the remote document
			            dbf.setExpandEntityReferences(false);
			            DocumentBuilder db = dbf.newDocumentBuilder();

			            InputStream myFile= new BufferedInputStream(urlConnection.getInputStream());		          


			            Document dom = db.parse(myFile);			            
			            myFile.close();
			            urlConnection.disconnect();
			            Element docEle = dom.getDocumentElement();
			            NodeList nl = docEle.getElementsByTagName("element");

			            // If the document has no "element" tag, el is null and the next call
			            // throws, which the catch below reports as failure.
			            Element el = (Element) nl.item(0);
			             
			        	Global.bannerid = getTextValue(el, "bannerid");

			        	Global.interid = getTextValue(el, "interid");
			        	listHandler.sendMessage(listHandler.obtainMessage(0));
					 
				 }
				 catch(Exception e)
				 {					 
					 // Any network or parse exception ends here; doInBackground still returns
					 // normally, so onPostExecute navigates anyway.
					 listHandler.sendMessage(listHandler.obtainMessage(1));
				    System.out.println("Exception : "+e.getMessage());
				 }
				
			return null;
		}
		
		 @Override
	        protected void onPostExecute(String result) 
	        {
	            pDialog.dismiss();
	            Intent i = new Intent(Slash.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// Finishing removes this screen from the back stack.
				finish();
	        }
		
		
	}
	

}
