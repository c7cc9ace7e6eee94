// Stand-in for the Umeng feedback SDK's UMFeedbackService: no feedback service, so no reply ever
// arrives to be notified of.
package com.feedback;

import android.content.Context;

public class UMFeedbackService
{
	public static void enableNewReplyNotification(Context context, NotificationType type)
	{
	}
}
