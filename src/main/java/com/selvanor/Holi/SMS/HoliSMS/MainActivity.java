/*
 * Empty Activity that the tests expect Slash to launch before finishing.
 */
package com.selvanor.Holi.SMS.HoliSMS;

import android.app.Activity;

public class MainActivity extends Activity
{
}
