// Stand-in for the Umeng feedback SDK's NotificationType: the one kind the app asks for.
package com.feedback;

public enum NotificationType
{
	AlertDialog
}
