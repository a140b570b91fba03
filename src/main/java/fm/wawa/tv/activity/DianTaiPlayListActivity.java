/*
 * Shows a Playlist passed in the "playlist" extra as a list; choosing an entry closes the activity
 * and plays that position in the player engine's current playlist. lanuch is the way in, because
 * it packs the extra that initData reads.
 */
package fm.wawa.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.adapter.PlayListAdapter;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.media.PlayerEngine;

public class DianTaiPlayListActivity extends Activity{

	private ListView dianTaiActivityPlayListView;
	private LinearLayout dianTaiListLayout;
	public static void lanuch(Context context,Playlist dianTaiPlaylist){
		Intent intent=new Intent(context,DianTaiPlayListActivity.class);
		intent.putExtra("playlist", dianTaiPlaylist);
		context.startActivity(intent);
	}
	
	private PlayerEngine getPlayerEngine(){
		return WawaApplication.getInstance().getPlayerEngineInterface();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diantai_fm_activity_layout);
		initView();
	}
	private void initView(){
		dianTaiActivityPlayListView=(ListView) findViewById(R.id.dianTaiPlayListView);
		dianTaiListLayout=(LinearLayout) findViewById(R.id.dianTaiListLayout);
		initData();
	}
	private void initData(){
			// The adapter shows the playlist from the intent, but a click selects by position in
			// the engine's playlist; the two line up only when they hold the same tracks in the
			// same order.
			final PlayListAdapter listAdapter=new PlayListAdapter(this, (Playlist) getIntent().getSerializableExtra("playlist"));
			dianTaiActivityPlayListView.setAdapter(listAdapter);
			dianTaiActivityPlayListView.requestFocus();
			dianTaiActivityPlayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,View view, final int position, long id) {
					// finish() runs before playback starts; the delayed refresh is still posted to
					// this activity's list view.
					finish();
					final PlayerEngine engine =getPlayerEngine();
					engine.getPlaylist().select(position);
					engine.play();
					dianTaiActivityPlayListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Refresh list at end of transaction
							listAdapter.notifyDataSetChanged();
						}
					}, 2000);
				}

			});
		
	}
}
