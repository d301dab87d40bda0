/*
 * Puts nick, rating, game id and the nick's location flag into form parameters and posts them to
 * the stats URL through JSONParser on an AsyncTask. The server's answer is not used. Any exception
 * from the request comes back to the UI thread and is shown as a long toast.
 */
package by.talvanex.game.line;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import by.talvanex.game.jumpandcatch.R;

/**
 * Sends the player's stats to the game's server off the UI thread.
 */
public class CRUDObject {

	private static String url_send_stats = "http://gameleaders.example/send_stats.php";
	JSONParser jParser = new JSONParser();

	public void sendStatsInfo(String nick, String rating, String gameId, Context context, int nickLoc) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("nick", nick));
		params.add(new BasicNameValuePair("rating", rating));
		params.add(new BasicNameValuePair("game", gameId));
		params.add(new BasicNameValuePair("nickloc", String.valueOf(nickLoc)));
		// execute runs doInBackground on a worker thread, with this list as args[0].
		new SendStats(context.getApplicationContext()).execute(params);
	}

	class SendStats extends AsyncTask<List<NameValuePair>, Void, Exception> {
		private final Context context;

		SendStats(Context context) {
			this.context = context;
		}

		@Override
		protected Exception doInBackground(List<NameValuePair>... args) {
			try {
				jParser.makeHttpRequest(url_send_stats, "POST", args[0]);
				return null;
			} catch (Exception e) {
				// Returned rather than thrown so onPostExecute gets it on the UI thread; null
				// means the request completed.
				return e;
			}
		}

		/**
		 * The screen is already closed, so a failed send is told through the application.
		 */
		@Override
		protected void onPostExecute(Exception e) {
			if (e != null) {
				Toast.makeText(context, context.getString(R.string.connection_fail) + ": " + e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
