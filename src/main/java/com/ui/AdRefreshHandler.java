/*
 * Rotates one banner slot among three ad sources held in a shared localAdView: a local/default
 * banner, an AirAD layout and a Vpon layout. Each pass first tears down any source that
 * umengutility reports as closed. While the view is resumed, it then picks the source to show from
 * per-source tick counters, turn flags and measured view heights. It bumps the counter of the
 * source now shown, then clamps or relaxes the container height. The decision state lives entirely
 * in localAdView fields that this handler reads and writes, so nothing carries over in the handler
 * itself.
 */
package com.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.base.umengutility;
import com.ts.player.mainActivity;
import com.ts.player.utility;
import com.melritix.ChapterReaderActivity;

/**
 * Ad rotation loop. Message 20 re-arms itself after every pass, even while ads are closed.
 * adShowState is 1 for local/default, 2 for AirAD and 3 for Vpon.
 */
final class AdRefreshHandler extends Handler {

    /**
     * Every pass reads and mutates this view's layouts, counters and flags; the ad listeners in
     * this package also hold a localAdView.
     */
    private localAdView localAdView;

    AdRefreshHandler(final localAdView localAdView) {
        this.localAdView = localAdView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 20:
            // When all ads are closed the container is only hidden and the rest of the pass is
            // skipped, but control still reaches the re-post at the end.
            if (umengutility.instance().IsCloseAd()) {
                localAdView.container.setVisibility(View.GONE);
            } else {
                // Removing AirAD detaches airLayout from the container, then detaches the inner ad
                // view from airLayout. It then nulls airAdLayout, so the availability checks in
                // this and later passes treat AirAD as absent.
                if (umengutility.instance().IsCloseAirAd()) {
                    if (localAdView.airAdLayout != null && localAdView.airLayout.getParent() == localAdView.container) {
                        localAdView.container.removeView(localAdView.airLayout);
                        if (localAdView.airAdLayout != null && localAdView.airAdLayout.getParent() == localAdView.airLayout) {
                            localAdView.airLayout.removeView(localAdView.airAdLayout);
                            localAdView.airAdLayout.destroyDrawingCache();
                            localAdView.airAdLayout = null;
                        }
                        utility.Log("", "close airad");
                    }
                }
                // Same teardown for Vpon, except that vponLayout is emptied with removeAllViews
                // rather than by removing the single child.
                if (umengutility.instance().IsCloseVpon()) {
                    if (localAdView.vponAdLayout != null
                            && localAdView.vponLayout.getParent() == localAdView.container) {
                        utility.Log("", "close vpon");
                        localAdView.container.removeView(localAdView.vponLayout);
                        if (localAdView.vponAdLayout != null
                                && localAdView.vponAdLayout.getParent() == localAdView.vponLayout) {
                            localAdView.vponLayout.removeAllViews();
                            localAdView.vponAdLayout.destroyDrawingCache();
                            localAdView.vponAdLayout = null;
                        }
                    }
                }
                // 把上一个广告显示条的隐藏了,执行轮询
                if (localAdView.isResumed) {
                    // Rotation and resizing run only while isResumed, so while paused the counters
                    // stay frozen although the loop keeps re-posting.
                    ViewGroup.LayoutParams lp;
                    // airLayer and vponLayer are 0/1 flags meaning the source has something
                    // displayable this pass; they gate the switch decisions below.
                    int airLayer = 0;
                    int vponLayer = 0;
                    localAdView.adjustHeight();
                    // If none of these layouts exist, state, counters and container height are all
                    // left untouched for this pass.
                    if (localAdView.airAdLayout != null || localAdView.airLayout != null
                            || localAdView.mobwinLayout != null) {
                        // AirAD counts as available only once its view has been laid out with a
                        // nonzero height.
                        if (localAdView.airAdLayout != null
                                && localAdView.airAdLayout.getHeight() > 0) {
                            airLayer = 1;
                        }
                        // Vpon counts as available when its view has height, or when Vpon is
                        // already the shown source and fewer than 10 of its ticks have passed,
                        // even before it has height. IsHightLevel blocks Vpon in both cases.
                        if (localAdView.vponAdLayout != null
                                && !localAdView.IsHightLevel()) {
                            if (localAdView.vponAdLayout.getHeight() > 0
                                    || (localAdView.adShowState == 3 && localAdView.vponTicks < 10)) {
                                vponLayer = 1;
                            }
                        }
                        // A Vpon view shorter than 90 lets vponLayout wrap its content. When
                        // vponAdLayout is null or at least 90 tall, the layout is pinned to the
                        // MobWin view height, or to 50 when that height is still 0.
                        if (localAdView.vponAdLayout != null
                                && localAdView.vponAdLayout.getHeight() < 90) {
                            if (!localAdView.IsHightLevel() && (localAdView.vponAdLayout.getHeight() > 0
                                    || (localAdView.adShowState == 3 && localAdView.vponTicks < 10))) {
                                vponLayer = 1;
                            }
                            lp = localAdView.vponLayout.getLayoutParams();
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            lp = localAdView.vponLayout.getLayoutParams();
                            if (localAdView.mobwinAdView.getHeight() > 0) {
                                lp.height = localAdView.mobwinAdView.getHeight();
                            } else {
                                lp.height = 50;
                            }
                        }
                        localAdView.vponLayout.setLayoutParams(lp);
                        // Until the Vpon listener has reported a received ad, Vpon is never
                        // chosen, whatever its height.
                        if (!localAdView.vponReceived) {
                            vponLayer = 0;
                        }
                        localAdView.adjustHeight();
                        localAdView.adjustMargins();
                        // 显示vpon
                        if (localAdView.adShowState != 3
                                && vponLayer == 1
                                && !localAdView.vponTurnTaken
                                && ((localAdView.localTicks > 15
                                        || localAdView.airTicks > 15)
                                        || (!localAdView.vponShownOnce
                                        && (localAdView.localTicks > 10
                                        || localAdView.airTicks > 10)
                                )
                                )
                                ) {// 显示vpon
                            // Reached when Vpon is available, not already shown and has not had
                            // its turn since the last reset, and another source has run over 15
                            // ticks (over 10 if Vpon was never shown). Example: localTicks 11 with
                            // vponShownOnce false switches here; with vponShownOnce true it waits
                            // until 16.
                            utility.Log("", "mAdShowState=3 ");
                            // Every switch zeroes all three counters, so the new source starts
                            // counting from 0.
                            localAdView.airTicks = 0;
                            localAdView.vponTicks = 0;
                            localAdView.localTicks = 0;
                            localAdView.adShowState = 3;
                            // vponTurnTaken blocks another switch to Vpon until local has run more
                            // than 10 ticks and the flags are cleared.
                            localAdView.vponTurnTaken = true;
                            localAdView.vponShownOnce = true;
                            umengutility.instance().onVponAdShow();
                            localAdView.vponLayout.setVisibility(View.VISIBLE);
                            // Showing Vpon detaches airLayout from the container rather than
                            // hiding it; the AirAD branch adds it back when needed.
                            if (localAdView.airLayout.getParent() != null) {
                                localAdView.container.removeView(localAdView.airLayout);
                            }
                        } else if (localAdView.adShowState != 2
                                && airLayer == 1
                                && !localAdView.airTurnTaken
                                && ((localAdView.localTicks > 15
                                        || localAdView.vponTicks > 15)
                                        || (
                                        !localAdView.airShownOnce
                                        && (localAdView.localTicks > 10
                                        || localAdView.vponTicks > 10))
                                )) {// 显示airad
                            // Mirror of the Vpon rule with the roles swapped: AirAD needs height,
                            // no turn taken yet, and local or Vpon over 15 ticks (over 10 before
                            // AirAD's first showing). Vpon is tested first, so when both qualify
                            // Vpon wins.
                            utility.Log("", "mAdShowState=2 ");
                            localAdView.airShownOnce = true;
                            localAdView.vponTicks = 0;
                            localAdView.airTicks = 0;
                            localAdView.localTicks = 0;
                            localAdView.adShowState = 2;
                            localAdView.airTurnTaken = true;
                            // The Vpon and local branches may have detached airLayout, so it is
                            // re-added before being made visible.
                            if (localAdView.airLayout.getParent() == null) {
                                localAdView.container.addView(localAdView.airLayout);
                            }
                            localAdView.airLayout.setVisibility(View.VISIBLE);
                        } else if (localAdView.adShowState != 1
                                && (localAdView.airTicks > 15
                                        || localAdView.vponTicks > 15)) {// 显示local
                            // Falls back to local once AirAD or Vpon has run more than 15 ticks
                            // and neither branch above took over. Example: Vpon is shown with
                            // vponTicks 16 and airTurnTaken true, so AirAD is skipped and local is
                            // shown.
                            utility.Log("", "mAdShowState=1 ");
                            localAdView.vponTicks = 0;
                            localAdView.airTicks = 0;
                            localAdView.localTicks = 0;
                            localAdView.adShowState = 1;
                            // INVISIBLE rather than GONE, so vponLayout keeps its space in the
                            // layout.
                            localAdView.vponLayout.setVisibility(View.INVISIBLE);
                            if (localAdView.airLayout.getParent() != null) {
                                localAdView.container.removeView(localAdView.airLayout);
                            }
                        } else if (localAdView.adShowState != 1
                                && airLayer == 0
                                && vponLayer == 0) {// 显示default
                            // Also drops to the default, without waiting for a tick limit, when
                            // neither AirAD nor Vpon is displayable this pass; unlike the branch
                            // above it leaves airLayout attached.
                            utility.Log("", "mAdShowState=1 ");
                            localAdView.vponTicks = 0;
                            localAdView.airTicks = 0;
                            localAdView.localTicks = 0;
                            localAdView.vponLayout.setVisibility(View.INVISIBLE);
                            localAdView.adShowState = 1;
                        }
                        // Ticks the counter of the current layout: localTicks for 1,
                        // airTicks for 2, vponTicks for 3.
                        if (localAdView.adShowState == 1) {
                            localAdView.localTicks++;
                        } else if (localAdView.adShowState == 2) {
                            localAdView.airTicks++;
                        } else if (localAdView.adShowState == 3) {
                            localAdView.vponTicks++;
                        }

                        // 更新广告过程中失败，需要继续调用广告
                        if (localAdView.localTicks > 10) {
                            // The check follows the increment, so on the eleventh local pass after
                            // a switch (localTicks 11) both turn flags clear and AirAD and Vpon
                            // may each be picked again.
                            localAdView.airTurnTaken = false;
                            localAdView.vponTurnTaken = false;
                        }

                        localAdView.adjustMargins();

                        // curHeight becomes the tallest of the MobWin, AirAD and Vpon views,
                        // counting each one only when it is non-null.
                        int curHeight = 0;

                        if (localAdView.mobwinAdView != null) {
                            curHeight = localAdView.mobwinAdView.getHeight();
                        }
                        if (localAdView.airAdLayout != null) {
                            curHeight = Math.max(localAdView.airAdLayout.getHeight(),
                                    curHeight);
                        }
                        if (localAdView.vponAdLayout != null) {
                            curHeight = Math.max(curHeight, localAdView.vponAdLayout
                                    .getHeight());
                        }

                        // The height cap comes from the hosting activity; any activity other than
                        // ChapterReaderActivity uses mainActivity's value.
                        int maxHeight = 0;
                        if (localAdView.activity instanceof ChapterReaderActivity) {
                            maxHeight = ChapterReaderActivity.getMaxAdHeight();
                        } else {
                            maxHeight = mainActivity.getMaxAdHeight();
                        }

                        // An ad at least 10 taller than the cap clamps the container to cap plus
                        // 10 and restarts the 30 s timer. Example: with a cap of 50, curHeight 60
                        // sets the height to 60, while curHeight 59 leaves it unchanged.
                        if (curHeight >= maxHeight + 10) {
                            lp = localAdView.container.getLayoutParams();
                            lp.height = maxHeight + 10;
                            localAdView.container.setLayoutParams(lp);
                            localAdView.container.setLayoutParams(lp);
                            localAdView.lastUpdateTime = System.currentTimeMillis();// 广告被顶到上面去了，更新
                        } else if (Math.abs(System.currentTimeMillis()
                                - localAdView.lastUpdateTime) > 30000) {
                            // Otherwise, once 30 s have passed since the last clamp or relax, the
                            // container returns to WRAP_CONTENT so a smaller ad can shrink it; abs
                            // keeps this working if the clock moves backwards.
                            localAdView.lastUpdateTime = System.currentTimeMillis();// 半分钟无广告更新，更新
                            lp = localAdView.container.getLayoutParams();
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            localAdView.container.setLayoutParams(lp);
                        }

                    }
                }
            }
            // The delay is checkInterval, so tick limits such as 15 count passes of this loop
            // while the shown source stays resumed, not seconds.
            localAdView.handler.sendEmptyMessageDelayed(20, localAdView.checkInterval);
            break;
        default:
            break;
        }
    }

}
