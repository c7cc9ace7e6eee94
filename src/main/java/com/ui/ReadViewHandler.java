/*
 * Message handler for ChapterReadView that closes the progress dialog, applies seek-bar seeks,
 * runs a repeating init tick and hides the control container. It ignores every message while
 * isActivityUnregistered reports the host activity gone, and that also ends the self-reposting
 * init loop.
 */
package com.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.base.umengutility;
import com.ts.player.utility;

final class ReadViewHandler extends Handler {

	ReadViewHandler(ChapterReadView theView)
	{
		readView = theView;
	}
	
	private ChapterReadView readView = null;
	
	@Override
	public void handleMessage(Message msg) {
		
		
		if(!ChapterReadView.isActivityUnregistered(readView.hostActivity))
		{
			if (readView.msgDismiss == msg.what)
			{
				// Drops further queued dismiss messages, so one timeout gives one close and at
				// most one toast.
				readView.messageHandler.removeMessages(readView.msgDismiss);
								
				if (readView.progressDialog != null)
				{
					readView.progressDialog.dismiss();
				}
				
				if(utility.sbIsShowTimeOut)
					Toast.makeText(readView.hostActivity, "加载数据超时", Toast.LENGTH_SHORT).show();
			}
			else if (ChapterReadView.msgSeekUpdate == msg.what)
			{
				readView.lastPlayOffset = 0;
				utility.Log("", "SeekPage()"+readView.seekBar.getProgress());
				readView.SeekPage(readView.seekBar.getProgress());
				// Seek messages still queued are cleared after seeking, so a burst of updates
				// collapses.
				readView.messageHandler.removeMessages(ChapterReadView.msgSeekUpdate);
			}
			else if (readView.msgInit == msg.what)
			{
				if(umengutility.instance().IsShowCloseAdBt() && readView.loadingImage != null && readView.rootContainer != null )
				{
					if (readView.rootContainer.getWidth()>5)
						readView.loadingImage.setVisibility(View.VISIBLE);
					else
						readView.loadingImage.setVisibility(View.INVISIBLE);
				}
				else if (readView.loadingImage != null)
				{
					readView.loadingImage.setVisibility(View.INVISIBLE);
				}
				
				readView.tickProgressDialog();
				// Re-posts itself every 2000 ms, refreshing the loading image and the dialog tick.
				readView.messageHandler.sendEmptyMessageDelayed(readView.msgInit, 2000);
			}
			else if (readView.msgHideControl == msg.what)
			{
				readView.messageHandler.removeMessages(readView.msgHideControl);
				if (readView.contentContainer != null)
				{	
					readView.contentContainer.setVisibility(View.GONE);
				}
			}
			
			super.handleMessage(msg);
		}
	}
}
