/*
 * Fetches one channel's feed over HTTP on the IntentService worker thread and hands it to a
 * FeedParser, which writes entries through a ChannelUpdater. Each intent sends a starting
 * broadcast and saves the update's start time for its channel in shared preferences. It then takes
 * one of two fetch paths: a general one that peeks at the document's first bytes to choose RDF,
 * RSS and Atom handlers, and a Flickr one that uses only the RSS handler and does not follow
 * redirects. Failures are shown as toasts posted to the main-thread handler. The static parser and
 * feed count let onDestroy stop a running parse and hold back the finished broadcast until the
 * count returns to zero.
 */
package com.mivorio.dev682265.app901952;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

import com.feeds.parser.FeedParser;
import com.feeds.parser.FeedParseException;
import com.feeds.parser.handlers.FeedHandler;

/**
 * <p/>
 * BACKGROUND INTENT SERVICE FOR RSS/RDF/ATOM FEED PROCESSING
 */

public class RssService extends IntentService {
	
	/**
	 * Makes skip keep going until len bytes are skipped or the stream ends, instead of returning
	 * early when the wrapped stream skips nothing.
	 */
	static final class SkippingInputStream extends FilterInputStream
	  {
	    public SkippingInputStream(InputStream in)
	    {
	      super(in);
	    }
	 
	    @Override public final long skip(final long len) throws IOException
	    {
	      long n = 0;
	 
	      while (n < len)
	      {
	        final long count = in.skip(len - n);
	 
	        // When the wrapped stream skips nothing, one byte is read to force progress, and end
	        // of stream returns the count so far. Example: len 10, in.skip gives 4 and then 0,
	        // read() returns a byte so n is 5, then in.skip(5) gives 5 and 10 is returned.
	        if (count == 0)
	        {
	          if (read() < 0) return n;
	          ++n;
	        }
	        else
	        {
	          n += count;
	        }
	      }
	 
	      return n;
	    }
	  }
	
    /**
     * Starts at -1 and is overwritten from the CHANNEL_ID extra, which Bundle.getLong reads as 0
     * when it is absent.
     */
    private long channelId = -1;
    private String url = "";
    private WeakReference<Handler> handlerRef = null;
    /** Keeps the handler of handlerRef alive for as long as the service. */
    private Handler handler = null;
	private ChannelUpdater updater = null;
	private ParserRegistry parserRegistry = new ParserRegistry(); 
	/**
	 * Static so that onDestroy can reach the parse the worker thread is running. It is set just
	 * before each parse and cleared at the end of the intent.
	 */
	private static FeedParser<ChannelUpdater> activeParser;
	/**
	 * Counts intents from their starting broadcast to their end. The processed broadcast is sent
	 * only when the count drops back to zero.
	 */
	private static int activeFeedCount;

	final class ToastRunnable implements Runnable
	{
		String message;
		public ToastRunnable(String message)
		{
			this.message=message;
		}
		@Override
		public final void run() {
			// Runs on the thread of the handler created in onCreate, not on the worker thread that
			// asked for the toast.
			Toast.makeText(RssService.this,message, Toast.LENGTH_SHORT).show();
		}
	}
	
	  @Override
	  public void onDestroy() 
	  {
		  if(activeParser!=null)
		  {
			  // Clears the running flag of any parse still in progress before the service goes
			  // away, then drops the reference.
			  activeParser.running = false;
			  activeParser = null;
		  }
		  super.onDestroy();
	  }
	
	 /**
	  * onHandleIntent runs on a worker thread, so toasts are posted to the handler made in
	  * onCreate. The message is dropped if there is no such handler.
	  */
	 private void showToast(String msg) 
	 {
		 if( handlerRef!=null )
		 {
			 Handler handler = handlerRef.get();
			 if (handler!=null) {
	            handler.post(new ToastRunnable(msg));
			 }
		 }
	 } 
	 
	 @Override
	 public void onCreate()
	 {
		 super.onCreate();
		 // new Handler() binds to the looper of the calling thread, and onCreate runs on the main
		 // thread, so posted toasts are shown from there.
		 handler = new Handler();
		 handlerRef = new WeakReference<Handler>( handler );
	 }
	 
	public RssService() {
		super("RssService");
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
        Bundle extras = intent.getExtras();
        // Reset so that an earlier intent's URL is not kept when this intent has no extras.
        url = "";

        if( extras!=null )
        {
	        channelId = extras.getLong("CHANNEL_ID");
	        url = extras.getString("URL"); 
	        boolean processMedia = extras.getBoolean("MEDIA_SUPPORT");
	        boolean isFlickr = extras.getBoolean("FLICKR_ACTIVITY",false);
	
	        // Notify the RSS activities that an update thread has started
			Intent updateIntent = new Intent();
			updateIntent.setAction("com.mivorio.dev682265.app901952.intent.action.FEED_STARTING");
			updateIntent.addCategory(Intent.CATEGORY_DEFAULT);
			updateIntent.putExtra("URL", url );	//TODO: is this the right url to send?
			updateIntent.putExtra("STARTING", true );
			sendBroadcast(updateIntent);
			
			activeFeedCount++;
			
	        // This start time is saved for the channel below and later serves as the cutoff for
	        // deleting old entries.
	        String lastUpdate = DateParser.now();
	        
	        String channelFeed = String.valueOf(channelId);
	        // Set once the whole feed was fetched and parsed: only then are the entries it did not
	        // refresh known to be gone from it.
	        boolean parsed = false;
	
	        // save state so we can check if any old items need deleting
			SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev682265.app901952.RssRefreshDates", Context.MODE_PRIVATE );			
			if( prefs!=null )
			{
				SharedPreferences.Editor editor = prefs.edit();
				if( editor!=null )
				{
					// Keyed by the channel id as text, so channel 42 is stored under "42".
					editor.putString(channelFeed, lastUpdate);
					editor.commit();
				}
			}		
	
			if( !isFlickr )
			{				
		        ContentResolver contentResolver  = getContentResolver();
		        // True only for a non-null, non-empty URL that contains the Pinterest host.
		        boolean isPinterest = url != null && !url.equals("") && url.contains("www.pinterest.com");
		        updater = new ChannelUpdater( contentResolver, channelId, processMedia, isPinterest);
					
				// beginUpdate runs before the fetch and endUpdate runs after both paths, so the
				// two calls stay paired even when a fetch error is reported as a toast.
				updater.beginUpdate();		
				
				String useragent = "Mozilla/5.0 (com.mivorio.dev682265.app901952)";
				System.setProperty("httpclient.useragent", useragent );
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParams = httpClient.getParams();
			    
				try
        		{			
					HttpGet httpGet = new HttpGet(url);
	    	        // SO_TIMEOUT is in milliseconds, so a read that waits longer than 10 seconds
	    	        // fails with an IOException.
	    	        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
	    	        httpParams.setParameter("http.useragent", useragent);
	    	        // Redirects are followed on this path but turned off on the Flickr path.
	    	        HttpClientParams.setRedirecting(httpParams, true );	    	        	    	        
					HttpResponse response = httpClient.execute(httpGet);
					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();							
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					// The body is decompressed only when the server declares gzip, compared
					// without regard to case.
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) 
					{
						inputStream = new GZIPInputStream(inputStream);
					}
					PushbackInputStream pushBackStream = null;
	    	        try {
	    	        	// peek at the start of the document to decide which feed formats to parse
    			    	pushBackStream = new PushbackInputStream(new SkippingInputStream(inputStream), 1024);  
    			    	// The pushback buffer holds 1024 bytes, the same size as this read, so
    			    	// unreading every byte read always fits.
    			    	byte[] buffer = new byte[1024];     	    	
    			    	int n = pushBackStream.read(buffer);
    			    	// The whole buffer is decoded, so after a short read the unfilled part is
    			    	// zero bytes and cannot match a marker.
    			    	String streamData = new String(buffer);
    			    	boolean rdf = streamData.contains("<rdf:RDF");
    			    	boolean atom =  streamData.contains("<feed");
    			    	boolean rss =  streamData.contains("<rss");
    			    	// Pushing the peeked bytes back lets the parser read the document from its
    			    	// first byte. On an empty stream n is -1 and nothing is pushed back.
    			    	if( n>0 )
    			    	{			    	
    			    		pushBackStream.unread(buffer, 0, n);
    			    	}
   			    		// When no marker is found, both the RSS and Atom handlers are tried but
   			    		// not RDF. An empty stream also ends up here.
   			    		if( !rdf && !atom && !rss )
    			    	{
    			    		rss = true;
    			    	     atom = true;					    	
    			    	}	    		
    	    	        ArrayList<FeedHandler> handlerList = new ArrayList<FeedHandler>();
    	    	        if (rdf) {
    	    	          // RDF documents get two handlers: the base RDF one and the extension
    	    	          // one.
    	    	          parserRegistry.addParser(handlerList, new ParserRegistry.RdfParser(), processMedia, true);
    	    	          parserRegistry.addParser(handlerList, new ParserRegistry.RdfExtensionParser(), processMedia, true);
    	    	        }
    	    	        if (rss) {
    	    	          parserRegistry.addParser(handlerList, new ParserRegistry.RssParser(processMedia), processMedia, true);
    	    	        }
    	    	        if (atom) {
    	    	          parserRegistry.addParser(handlerList, new ParserRegistry.AtomParser(), processMedia, true);
    	    	        }
    	    	        FeedHandler[] handlers = handlerList.toArray(new FeedHandler[handlerList.size()]);    	    	    	        				
					    // Stored in the static field before the parse starts, so onDestroy can
					    // reach it while the parse runs.
					    activeParser = new FeedParser<ChannelUpdater>( handlers );					    
    					activeParser.parse( pushBackStream, updater );
    					// Reached only when parse returns without throwing.
    					parsed = true;
        	        }
        			catch(FeedParseException e)
        			{
        				showToast(getString(R.string.error_parsing_xml));
        				e.getMessage();
        			}
        			catch(Exception e)
        			{
        				// other parsing failures, such as a read error, show the same message
        				showToast(getString(R.string.error_parsing_xml));
        			}
        			finally {
						if( pushBackStream!=null )
						{
							pushBackStream.close();
						}
						inputStream.close();
        			}
        		}
        		catch(UnknownHostException e)
        		{
        			// UnknownHostException is a subclass of IOException, so it must be caught
        			// first to get its own message.
        			showToast( getString(R.string.unable_to_resolve_host) );
        		}
        		catch(IOException e)
        		{
        			showToast( e.getMessage() );
        		}		
        		catch(IllegalArgumentException e)
        		{
        			// HttpGet throws IllegalArgumentException for a URL it cannot parse, and its
        			// message is shown.
        			showToast( e.getMessage() );
        		}
        		catch(IllegalStateException e)
        		{
        			showToast( getString(R.string.invalid_url_unable_to_process_data) );
        		}
        		finally
        		{
        			// the client's connections are not needed after this intent
        			httpClient.getConnectionManager().shutdown();
        		}
				
			}
			else
			{							
		        ContentResolver contentResolver  = getContentResolver();
		        // On this path media processing is always on and the Pinterest flag is always off.
		        updater = new ChannelUpdater( contentResolver, channelId, true, false);			
		 		updater.beginUpdate();		
				
				// Here only the system property carries the user agent; no http.useragent
				// parameter is set on this client.
				System.setProperty("httpclient.useragent", "com.mivorio.dev682265.app901952" );
								
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParams = httpClient.getParams();
			    
				try
        		{			
					HttpGet httpGet = new HttpGet(url);
	    	        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);	    		
	    	        HttpClientParams.setRedirecting(httpParams, false );				
	    	        HttpResponse response = httpClient.execute(httpGet);
					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();							
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) 
					{
						inputStream = new GZIPInputStream(inputStream);
					}
					PushbackInputStream pushBackStream = null;
					try {
    				    // This path does no format peeking: the stream is not wrapped in
    				    // SkippingInputStream and only the RSS handler is registered.
    				    pushBackStream = new PushbackInputStream(inputStream, 1024);  
		        	    ArrayList<FeedHandler> handlerList = new ArrayList<FeedHandler>();
		        	        
		        	    parserRegistry.addParser(handlerList, new ParserRegistry.RssParser(true), true, false );
		        	    FeedHandler[] handlers = handlerList.toArray(new FeedHandler[handlerList.size()]);    	    	    	 
		    			activeParser = new FeedParser<ChannelUpdater>( handlers );
		        	    activeParser.parse( pushBackStream, updater );
		        	    parsed = true;
		    		}
					catch(FeedParseException e)
					{
						showToast(getString(R.string.error_parsing_xml));
					}
					catch(Exception e)
					{
						// other parsing failures, such as a read error, show the same message
						showToast(getString(R.string.error_parsing_xml));
					}
					finally {
						if( pushBackStream!=null )
						{
							pushBackStream.close();
						}
						inputStream.close();
					}
        		}
        		catch(UnknownHostException e)
        		{
        			showToast( getString(R.string.unable_to_resolve_host) );
        		}
        		catch(IOException e)
        		{
        			showToast( e.getMessage() );
        		}		
        		catch(IllegalArgumentException e)
        		{
        			showToast( e.getMessage() );
        		}
        		catch(IllegalStateException e)
        		{
        			showToast( getString(R.string.invalid_url_unable_to_process_data) );
        		}
        		finally
        		{
        			// the client's connections are not needed after this intent
        			httpClient.getConnectionManager().shutdown();
        		}
			}
	        // Runs after either path once that path has reported any of the errors it catches.
	        updater.endUpdate();
	
	        activeFeedCount--;
	        
	        // Entries this update did not refresh are deleted only when the caller asks for it, and
	        // only after a fetch and parse that succeeded.
	        boolean cleanup = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED",false);
	        if( cleanup && parsed )
	        {
		        ContentResolver contentResolver  = getContentResolver();		        
		        // The selection arguments bind the channel id and this update's start time, so
		        // only this channel's entries with an older last_update match.
		        String selectStatementWhere = "channel_id= ? AND last_update < ?";
	            
		        contentResolver.delete(RssFeedContract.Entries.contentUri, selectStatementWhere, new String[]{String.valueOf(channelId),lastUpdate});
	        }
	        
 			// Notify the RSS activities that all update threads have finished
	        if( activeFeedCount == 0 )
	        {
				// Only the intent that brings the count to zero sends the processed broadcast, and
				// it carries that intent's URL.
				updateIntent = new Intent();
				updateIntent.setAction("com.mivorio.dev682265.app901952.intent.action.FEED_PROCESSED");
				updateIntent.addCategory(Intent.CATEGORY_DEFAULT);
				updateIntent.putExtra("URL", url );	//TODO: is this the right url to send?
				updateIntent.putExtra("STARTING", false );
				sendBroadcast(updateIntent);
	        }
	        
			if( activeParser!=null )
			{						
		        // Cleared so that onDestroy does not touch a parser that has already finished.
		        activeParser = null;
	        }			       
        }
    }
}
