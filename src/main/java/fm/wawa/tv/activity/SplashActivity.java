/*
 * Shows a splash screen with an optional advertisement image, then after a fixed delay opens an
 * album screen or the main screen. onCreate reads the "mid" extra into mAlbumId and asks HttpUtils
 * for advertisements. The callback shows the first ad's image if there is one, then calls
 * goAlbumActivity or goMain. Each of those posts a delayed Runnable on a main-looper Handler that
 * starts the next screen and finishes this one, so the delay is counted from when the callback
 * fires, not from onCreate.
 */
package fm.wawa.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.forlong401.log.transaction.log.manager.LogManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import fm.wawa.tv.R;
import fm.wawa.tv.api.beam.Ad;
import fm.wawa.tv.api.util.HttpUtils;
import fm.wawa.tv.api.util.ICallBack;

import java.util.List;

public class SplashActivity extends Activity{

    private ImageView mAdImageView;
    /**
     * Bound to the main looper, so the delayed navigation runs on the UI thread whichever thread
     * the callback arrives on.
     */
    private Handler mHandler;

    /**
     * Wait in milliseconds between the callback and navigation: 3000 gives three seconds for the
     * ad to show.
     */
    private int mDelayMillis = 3000;
    /**
     * Album id taken from the "mid" extra; any value of 0 or less sends the user to the main
     * screen instead.
     */
    private int mAlbumId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);

        LogManager.getManager(getApplicationContext()).registerActivity(this);
        LogManager.getManager(getApplicationContext()).log("Splash", "onCreate", Log.DEBUG);

        mAdImageView = (ImageView) findViewById(R.id.adImage);

        // A missing extra becomes "0", so the main screen is chosen; a non-numeric extra makes
        // parseInt throw NumberFormatException.
        mAlbumId = Integer.parseInt(getIntent().getStringExtra("mid") == null ? "0" : getIntent().getStringExtra("mid"));
        mHandler = new Handler(Looper.getMainLooper());

        // A result, even null or empty, and an error lead on alike: to AlbumInfoActivity for a
        // "mid" extra, else to MainActivity.
        HttpUtils.getAdvertisementInfo(2, new ICallBack<List<Ad>>() {

            @Override
            public void onResult(List<Ad> result) {
                // Only the first ad is shown; a null or empty list leaves the image view as the
                // layout set it.
                if (result != null && result.size() > 0) {

                    // Cached in memory and on disk, EXIF orientation honoured, decoded with an
                    // integer sample size and RGB_565, at two bytes per pixel.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();

                    // The image loads asynchronously; navigation below does not wait for it, so
                    // the ad is visible only during the delay.
                    ImageLoader.getInstance().displayImage(result.get(0).getUrl(), mAdImageView, options);

                }

                if (mAlbumId > 0) {
                    goAlbumActivity();
                } else {
                    goMain();
                }
            }

            @Override
            public void onError(List<Ad> result) {
                if (mAlbumId > 0) {
                    goAlbumActivity();
                } else {
                    goMain();
                }
            }
        });

    }

    private void goMain() {

        // finish() after startActivity drops the splash from the back stack, so Back does not
        // return to it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, mDelayMillis);
    }

    private void goAlbumActivity() {

        // Same timing as goMain, but opens the album screen for mAlbumId through
        // AlbumInfoActivity.launch.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AlbumInfoActivity.launch(SplashActivity.this, mAlbumId);

                finish();
            }
        }, mDelayMillis);
    }

}
