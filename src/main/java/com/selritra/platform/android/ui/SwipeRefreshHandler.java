/*
 * Ties the home screen's pull-to-refresh gesture to Bluetooth meter syncs and a sync status
 * banner. One shared instance holds the context, views, controller and patient id from the latest
 * init call, and every listener and callback reads those fields when it runs, so a later init
 * points pending callbacks at the new views. init wires the refresh and scroll listeners and sets
 * the starting banner state from the HomeController sync flags. Each Initiate method starts one
 * meter handler, but only while no controller under that meter's name is registered. The handler
 * reports status text, permission results and completion back through an OnHomeSync callback that
 * shows, updates or, after a 3000 or 5000 ms timer, hides the banner.
 */
package com.selritra.platform.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.omronbpbluetooth.OmronBPMeterSyncHandler;
import com.selritra.platform.android.ui.onetouchbluetooth.MeterDataSyncHandler;
import com.selritra.platform.android.ui.onetouchbluetooth.OneTouchManagerUtil;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralSyncHandler;

/**
 * Drives the home screen's pull-to-refresh and the sync progress banner for OneTouch, Belnovel and
 * Omron meter syncs. It keeps one shared set of view references, which are the ones passed to the
 * latest init call.
 */
public class SwipeRefreshHandler {

    private Context context;
    /**
     * Created lazily by getInstance and never reset in this class, so every caller shares the same
     * views and controller until the next init.
     */
    private static SwipeRefreshHandler instance;
    private DsmApplication application;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout syncProgressContainer;
    private TextView statusText;
    private NestedScrollView scrollView;
    public boolean mIsBackgroundSyncing;
    private BaseController baseController;
    private int patientId;
    /**
     * Returns the existing instance, creating it with empty fields on the first call.
     */
    public static SwipeRefreshHandler getInstance() {
        if (instance == null) {
            instance = new SwipeRefreshHandler();
        }
        return instance;
    }

    /**
     * Fields stay null until init runs, and the Initiate methods dereference application, so init
     * must be called before any of them.
     */
    private SwipeRefreshHandler() {
    }

    /**
     * Replaces all stored references and registers new listeners on every call. The application
     * context must be a DsmApplication for the cast to succeed, and the Initiate methods later
     * cast context to Activity, so an Activity context is required there.
     */
    public void init(Context context, SwipeRefreshLayout refreshLayout, LinearLayout syncProgressContainer,
                     TextView statusText, NestedScrollView scrollView, int patientId) {
        this.context = context;
        application = (DsmApplication) context.getApplicationContext();
        // Looked up by name and kept for the refresh listener and for the paired-meter checks in
        // the completion callbacks.
        baseController = (BaseController) application.getController("BaseController");
        swipeRefreshLayout = refreshLayout;
        this.statusText = statusText;
        this.scrollView = scrollView;
        this.syncProgressContainer = syncProgressContainer;
        this.patientId = patientId;
        initRefreshControls();
    }

    /**
     * Installs the refresh listener and the scroll listener, then forces the gesture off and
     * decides whether the banner starts visible.
     */
    private void initRefreshControls() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("MeterSync", "pulled to refresh isOTRSyncGoingOn=" + HomeController.isOTRSyncGoingOn + ", isBelnovelSyncGoingOn=" + HomeController.isBelnovelSyncGoingOn
                        +", isOmronCuffSyncGoingOn="+HomeController.isOmronCuffSyncGoingOn);

                // A sync is already running, so this pull starts nothing new: the spinner just
                // shows for 3000 ms and is dismissed, and the sync update request below is still
                // queued.
                if(HomeController.isOTRSyncGoingOn || HomeController.isBelnovelSyncGoingOn || HomeController.isOmronCuffSyncGoingOn){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            // At the top the gesture stays enabled so the user can pull again;
                            // scrolled down, it is turned off until the scroll listener sees the
                            // top again.
                            if (scrollView.getScrollY() > 0) {
                                swipeRefreshLayout.setEnabled(false);
                            }
                        }
                    }, 3000);
                } else {
                    // With any OneTouch, Belnovel or Omron meter paired, the spinner stops at once
                    // and the banner takes over as the progress display. The sync uses the
                    // patientId from the latest init.
                    if (OneTouchManagerUtil.isAnyMeterPaired() || baseController.IsBelnovelMeterPaired()||baseController.IsOmronEvolvMeterPaired()) {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        syncProgressContainer.setVisibility(View.VISIBLE);
                        baseController.SyncFromMeterIfAvailable(patientId);
                    } else {
                        // Nothing is paired, so the spinner stays for 3000 ms only as visual
                        // feedback for the pull.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                if (scrollView.getScrollY() > 0) {
                                    swipeRefreshLayout.setEnabled(false);
                                }
                            }
                        }, 3000);
                    }
                }
                // Runs on every pull, whichever branch above was taken.
                baseController.QueueSyncUpdateRequest();
            }
        });

        // Pull-to-refresh is only available while the content is scrolled to the top
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // A scroll away from the top leaves the gesture enabled while a refresh is
                // showing, so the spinner is not cut off mid-refresh. Example: pulling at scrollY
                // 0 and then scrolling to 40 keeps it enabled until the refresh ends.
                if (scrollView.getScrollY() == 0)
                    swipeRefreshLayout.setEnabled(true);
                else
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // Looks up the same controller again into a local that shadows the field. GetView must
        // return a HomeActivity here, or the cast throws.
        DsmApplication app = (DsmApplication) context.getApplicationContext();
        BaseController baseController = (BaseController) app.getController("BaseController");
        HomeActivity homeActivity = (HomeActivity) baseController.GetView();
        // A foreground sync shows the banner and a background sync hides it, as does no sync at
        // all. In every case the gesture starts disabled, and it becomes usable only once a scroll
        // event reports scrollY 0.
        if (HomeController.isOTRSyncGoingOn || HomeController.isBelnovelSyncGoingOn || HomeController.isOmronCuffSyncGoingOn) {
            if (homeActivity.mIsBackgroundSyncing) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                syncProgressContainer.setVisibility(View.GONE);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                syncProgressContainer.setVisibility(View.VISIBLE);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
            syncProgressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Skips the sync while a "MeterDataSyncController" is registered. The check is made at call
     * time, before the 1000 ms delay on the calling thread's Looper; syncSource and destination
     * are passed to the handler unchanged.
     */
    public void InitiateMeterDataSync(final int syncSource, final int destination, final boolean isBackgroundSync) {
        if (application.getController("MeterDataSyncController") == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The context stored by init is cast to Activity here, so this fails if init
                    // was given a non-Activity context.
                    new MeterDataSyncHandler((Activity) context, new OnHomeSync() {

                        @Override
                        public void onBgSyncComplete() {
                            // When a Belnovel meter is also paired, the banner is left visible for
                            // the Belnovel completion to hide. Otherwise it is hidden 5000 ms after
                            // completion, so the last status message stays readable.
                            if(!baseController.IsBelnovelMeterPaired()) {
                                // new Handler() binds to the Looper of the thread delivering this
                                // callback, so that thread must have one.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        if (scrollView.getScrollY() > 0) {
                                            swipeRefreshLayout.setEnabled(false);
                                        }
                                        syncProgressContainer.setVisibility(View.GONE);
                                    }
                                }, 5000);
                            }
                        }

                        @Override
                        public void isBluetoothPermissionGranted(boolean isGranted) {
                            // Granted and in the foreground: the banner is shown in the separator
                            // color. Granted during a background sync: nothing changes. Denied:
                            // the banner is shown even for a background sync and hidden 3000 ms
                            // later.
                            if (isGranted) {
                                if (!isBackgroundSync) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    syncProgressContainer.setBackgroundColor(context.getResources().getColor(R.color.global_navigation_bar_separator_color));
                                    syncProgressContainer.setVisibility(View.VISIBLE);
                                }
                            } else {
                                syncProgressContainer.setBackgroundColor(context.getResources().getColor(R.color.global_navigation_bar_separator_color));
                                syncProgressContainer.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        if (scrollView.getScrollY() > 0) {
                                            swipeRefreshLayout.setEnabled(false);
                                        }
                                        syncProgressContainer.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }

                        @Override
                        public void ShowHomeScreenSyncMessages(String message) {
                            // Unlike the Belnovel and Omron callbacks, this updates the views
                            // directly on the calling thread rather than through runOnUiThread. It
                            // also stops and disables the gesture on every message.
                            statusText.setText(message);
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            Log.d("MeterSync", message + "- One Touch");

                        }
                    }, syncSource, destination);

                }
            }, 1000);
        }
    }

    /**
     * Does nothing while a "BelnovelPeripheralSyncController" is registered. The handler is posted
     * to the current Looper without a delay, unlike the 1000 ms wait for OneTouch.
     */
    public void InitiateBelnovelDataSync(final int destination, final boolean isBackgroundSync) {
        if (application.getController("BelnovelPeripheralSyncController") == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs immediately on the current Looper. The trailing null, 0 and true
                    // arguments are the same for every home-screen Belnovel sync.
                    new BelnovelPeripheralSyncHandler((Activity) context,  destination,new OnHomeSync() {
                        @Override
                        public void onBgSyncComplete() {
                            // Continues the chain described for OneTouch: when an Omron cuff is
                            // also paired, the banner stays up for the Omron completion to hide.
                            // Example: with OneTouch, Belnovel and Omron all paired, only the
                            // Omron completion hides it.
                            if(!baseController.IsOmronEvolvMeterPaired()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The refresh calls run on the handler's thread, while the
                                        // banner visibility change is sent through runOnUiThread.
                                        swipeRefreshLayout.setRefreshing(false);
                                        if (scrollView.getScrollY() > 0) {
                                            swipeRefreshLayout.setEnabled(false);
                                        }
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                syncProgressContainer.setVisibility(View.GONE);
                                            }
                                        });

                                    }
                                }, 5000);
                            }
                        }

                        @Override
                        public void isBluetoothPermissionGranted(boolean isGranted) {
                            // Same permission outcomes as the OneTouch callback: the banner is
                            // shown for a foreground grant or any denial, and a denial hides it
                            // again after 3000 ms.
                            if (isGranted) {
                                if (!isBackgroundSync) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    syncProgressContainer.setBackgroundColor(context.getResources().getColor(R.color.global_navigation_bar_separator_color));
                                    syncProgressContainer.setVisibility(View.VISIBLE);
                                }
                            } else {
                                syncProgressContainer.setBackgroundColor(context.getResources().getColor(R.color.global_navigation_bar_separator_color));
                                syncProgressContainer.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        if (scrollView.getScrollY() > 0) {
                                            swipeRefreshLayout.setEnabled(false);
                                        }
                                        syncProgressContainer.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }

                        // Posts the text to the UI thread. Unlike the OneTouch callback, it leaves
                        // the refresh spinner and gesture state untouched.
                        @Override
                        public void ShowHomeScreenSyncMessages(final String message) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusText.setText(message);
                                    Log.d("MeterSync", message + "- Belnovel");
                                }
                            });
                        }
                    },null,null,null,0,null,null,true);
                }
            });
        }
    }

    /**
     * Skips the sync while an "OmronBPMeterSyncController" is registered. Otherwise it posts
     * without delay, and the handler gets only the activity, destination and callback.
     */
    public void InitiateOmronCuffDataSync(final int destination, final boolean isBackgroundSync) {
        if (application.getController("OmronBPMeterSyncController") == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    new OmronBPMeterSyncHandler((Activity) context,  destination,new OnHomeSync() {
                        @Override
                        public void onBgSyncComplete() {
                                // Unlike the OneTouch and Belnovel completions, this always hides
                                // the banner, 5000 ms after completion.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        if (scrollView.getScrollY() > 0) {
                                            swipeRefreshLayout.setEnabled(false);
                                        }
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                syncProgressContainer.setVisibility(View.GONE);
                                            }
                                        });

                                    }
                                }, 5000);
                        }

                        @Override
                        public void isBluetoothPermissionGranted(boolean isGranted) {
                            // Same permission outcomes as the OneTouch and Belnovel callbacks: the
                            // banner is hidden again 3000 ms after a denial.
                            if (isGranted) {
                                if (!isBackgroundSync) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    syncProgressContainer.setBackgroundColor(context.getResources().getColor(R.color.global_navigation_bar_separator_color));
                                    syncProgressContainer.setVisibility(View.VISIBLE);
                                }
                            } else {
                                syncProgressContainer.setBackgroundColor(context.getResources().getColor(R.color.global_navigation_bar_separator_color));
                                syncProgressContainer.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(false);
                                        if (scrollView.getScrollY() > 0) {
                                            swipeRefreshLayout.setEnabled(false);
                                        }
                                        syncProgressContainer.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }

                        // As with Belnovel, the text goes through runOnUiThread and the refresh
                        // state is left unchanged.
                        @Override
                        public void ShowHomeScreenSyncMessages(final String message) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusText.setText(message);
                                    Log.d("MeterSync", message + "- Omron");
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
