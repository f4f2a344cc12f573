package com.torrora.newyearquiz;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.google.analytics.tracking.android.Log;

import java.util.Calendar;
import java.util.Date;

public class Widget extends AppWidgetProvider {

	/** The fact from the latest update; each widget's click intent carries its own copy. */
	private static String currentFact;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			updateWidget(context, appWidgetManager, appWidgetIds[i]);
		}

	}


	private void updateWidget(Context context,
			AppWidgetManager appWidgetManager, int widgetID) {
		// Обновляем. Устанавливаем текст, вешаем обработчики и обновляем
		// виджет

		String packageName = context.getPackageName();
		RemoteViews remoteViews;
		remoteViews = new RemoteViews(packageName, R.layout.widget);
		// Получаем текущую дату...
		Calendar c = Calendar.getInstance();
		Date currentDate = new Date();
		c.setTime(currentDate);
		// ... и извлекаем номер текущего дня года. Хватит для расчета оставшихся дней года))
		int currentDay = c.get(Calendar.DAY_OF_YEAR);
		int daysInYear;
		if (isLeapViaPopeGregory(c.get(Calendar.YEAR)))
		{
			daysInYear = 366;
		} else
		{
			daysInYear = 365;
		}
		// Days left after today: on 1 January of a 365-day year 365 - 1 = 364, and on 31 December
		// it is 0.
		String nyCount = String.valueOf(daysInYear - currentDay);	
		// The number goes on its own line, with the label text below it.
		CharSequence cs = new StringBuilder(nyCount).append("\n").append("\u0414\u043d\u0435\u0439 \u0434\u043e\n\u041d\u043e\u0432\u043e\u0433\u043e \u0433\u043e\u0434\u0430").toString();
		remoteViews.setTextViewText(R.id.tv_counter, cs);

		Facts fact = new Facts(context);
		currentFact = fact.getRefreshFact();
		Log.i(currentFact);
		remoteViews.setTextViewText(R.id.widget_textview, currentFact);
		
		// Воспользуемся PendingIntent - он дожидается клика и передает его виджету. Тот его обрабатывает

		Intent actionToastIntent = new Intent(context, Widget.class);
		actionToastIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		actionToastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
		actionToastIntent.putExtra("CURRENT_FACT", currentFact);

		PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context,
				widgetID, actionToastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.widget_textview,
				actionPendingIntent);		
		
		// Теперь sync. Обработку воспринимаем как обновлении виджета

		Intent syncfact = new Intent(context, Widget.class);
		syncfact.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		syncfact.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);

		// Same request code as the click intent above, but the different action keeps the two
		// PendingIntents apart.
		PendingIntent syncIntent = PendingIntent.getBroadcast(context, widgetID,
				syncfact, 0);
		remoteViews.setOnClickPendingIntent(R.id.tv_counter, syncIntent);
		
		// И обновляем
		appWidgetManager.updateAppWidget(widgetID, remoteViews);
	}

	 
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action))
		{
			int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				appWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
			}
			// Only counter clicks put a single id here, so system update broadcasts skip this
			// branch.
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			{
				final AppWidgetManager mgr = AppWidgetManager
						.getInstance(context);
				updateWidget(context, mgr,appWidgetId);
			}
		}else if(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(action))
		{
			int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
			Log.i("mAppWidgetId="+mAppWidgetId);
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				mAppWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
			}
			if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			{
				Intent factIntent = new Intent(context, Facts.class);
				// расставим флаги, чтобы в нашей Activity поведение было как у Toast -
				// поверх всех Activity
				// и вне очереди Activity
				factIntent.addFlags(  Intent.FLAG_ACTIVITY_NEW_TASK);

				// покладем в factIntent данные, нам же надо узнать в своей Activity,
				// какой
				// виджет ее нарисовал.
				factIntent.putExtra("PARAM_WIDGET_ID",
						mAppWidgetId);
				Log.i(intent.getStringExtra("CURRENT_FACT"));
				factIntent.putExtra("CURRENT_FACT", intent.getStringExtra("CURRENT_FACT"));
				context.startActivity(factIntent);	
			}
		}
		// Runs after the custom handling. System update broadcasts carry the id array, not a
		// single id, so only super turns them into onUpdate and nothing is updated twice.
		super.onReceive(context, intent);
	}
         
    //Универсальное решение 
    private boolean isLeapViaPopeGregory(int year){
    	//Если у нас год до нашей эры, то все упрощается.
    	if (year < 0){
    		// Shifted by one before the test: -1 and -5 give leap years.
    		return (year + 1) % 4 == 0;
    	}else{
    		//А если наша эра, то опираемся на григорианский календарь.
    		if (year < 1582){
    			//Григорианским календарем пользуются с 1582 года,
    			// а до этого високосный год - это кратное 4-рем
    			return year % 4 == 0;
    		}else{    	
    			//поэтому 1582-й год начинаем проверять как "правильный" високосный год:
    			// кратное 4-рем, но кратное 100 - только если кратно и 400
    			if (year % 4 != 0){
    				return false;
    			}
    			// 1900 is not a leap year; 2000 is.
    			return year % 100 != 0 || year % 400 == 0;
    		}	
    	}   	
    }
}
