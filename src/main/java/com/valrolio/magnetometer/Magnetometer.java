/*
 * Reads the magnetic, accelerometer and orientation sensors and shows field strength as a number,
 * a progress bar and a scrolling line graph, while tracking the compass heading as a rotation
 * angle. onCreate wires the views, restores the saved knob angle and slider value from shared
 * preferences, starts the consent update and ads, and builds the graph. onResume and onPause
 * register and unregister the sensor listeners, and onSensorChanged smooths each raw reading with
 * lowPassFilter into static arrays before using it. Saved magnets come from a TabMag table through
 * loadMagnets, and storage permission opens import or export browsers. Static fields such as
 * instance, valueText and graphSeries let static helpers and other classes reach this activity, so
 * they only work after onCreate has run.
 */
package com.valrolio.magnetometer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import style.SeriesStyle;

import tasks.TaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import data.DbSession;

import request.RequestParams;

import consent.ConsentComponents;
import consent.ConsentError;
import consent.ConsentInfo;
import consent.FormBuilder;
import consent.FormConfig;
import consent.FormLoader;
import consent.FormModule;
import consent.FormPresenter;
import consent.FormWebView;
import consent.FormWebViewClient;
import consent.LoadCallbacks;
import consent.MainThread;

import charts.Graph;
import charts.GraphPoint;
import charts.GraphSeries;
import charts.LineGraph;

import compat.PermissionRationale;
import compat.PermissionUtil;

import dialog.DialogBuilder;
import dialog.DialogParams;

import adview.BannerView;

import ads.AdSdk;

import updates.ConsentUpdateListener;
import updates.ConsentUpdateTask;

import helpers.AdsInitListener;
import app.magnetometer.ui.ButtonTouchListener;
import app.magnetometer.ui.ConsentFormFailureListener;
import app.magnetometer.ui.ConsentFormLoader;
import app.magnetometer.ui.PostedTask;
import app.magnetometer.ui.SliderChangeListener;
import app.magnetometer.ui.StoragePermissionListener;

public class Magnetometer extends Activity implements SensorEventListener {

    public SensorManager sensorManager;
    public float accuracy;
    /**
     * Filter state for lowPassFilter, shared by every instance and starting at zeros, so the first
     * readings ramp up from 0 over many events.
     */
    public static final float[] accelValues = new float[3];
    /**
     * Smoothed magnetic field for x, y and z; onSensorChanged takes the length of this vector as
     * the displayed strength.
     */
    public static final float[] magneticValues = new float[3];
    /**
     * Target angle of the last orientation event, used as the start angle of the next rotation so
     * each rotation continues from where the previous one ended.
     */
    public float currentAngle = 0;
    public Sensor accelSensor;
    public Sensor magneticSensor;
    public int svMax;
    public RotVolMag knob;
    public static TextView valueText;
    /**
     * X coordinate of the next graph point; it grows by one for each magnetic event and is not
     * reset in this class, so it keeps counting across pause and resume.
     */
    public static int sampleCount;
    public boolean panelClosed = true;
    public static TextView accuracyText;
    /**
     * Set before a storage permission request; onRequestPermissionsResult reads it to choose which
     * file browser to open once permission is granted.
     */
    public int pendingAction = 0;
    private static final int REQUEST_PERM_FINE_LOCATION = 1;
    private static final int REQUEST_PERM_EXT_STORAGE = 2;
    /**
     * Sensor maximum range, or 1000 when reading it failed; it sets both sliders' maximum and caps
     * how many points the graph series holds.
     */
    public static float maxRange;
    public VertSekBl leftSeekBar;
    public VertSekBr rightSeekBar;
    public static ProgressBar progressBar;
    public RelativeLayout compareLayout, settingsLayout, aboutLayout, forceLayout, allSettingsLayout, okLayout,
            deleteLayout, listBackLayout, addLayout, saveLayout, openLayout, showListLayout, dialogAddLayout;
    public TextView rightSeekValue;
    public static LineGraph graphView;
    public ListView magnetList;
    public static String shownAccuracy, knobAngleText;
    public static GraphSeries graphSeries;
    /**
     * Set in onCreate; static helpers such as saveSvMax depend on it, so they must not run before
     * the activity is created.
     */
    public static Magnetometer instance;
    public String rightPosText;
    public List sensorList;
    public String leftMaxText;
    public static String importDoneMsg;
    public static String saveDoneMsg;
    public static String fileDeletedMsg;
    public static SharedPreferences.Editor prefsEditor;
    public String sensorText, existsText;
    public Dialog listDialog;
    public Dialog addDialog;
    public EditText nameInput;
    public String savedAccuracy, savedLeftPos;
    public String rightMaxText, leftPosText, knobMaxText;
    public String selectedId;
    public HashMap selectedRow;
    public String savedRightPos;
    public final DbSession dbSession = new DbSession(this);
    /**
     * Rows from the TabMag table as maps keyed by column name; loadMagnets replaces it with the
     * session's row list, and rowCount holds its size.
     */
    public ArrayList magnetRows = new ArrayList();
    public int rowCount = 0;
    public static String shareText;
    public float savedKnobAngle;
    public ConsentInfo consentHelper;
    public FrameLayout adContainer;
    public BannerView adView;

    @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.magform1);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Set first so later code in this method, such as the toasts and the preferences read, can
        // use the static reference.
        instance = this;

        settingsLayout = (RelativeLayout) findViewById(R.id.laymagset);
        aboutLayout = (RelativeLayout) findViewById(R.id.laymagabb);
        forceLayout = (RelativeLayout) findViewById(R.id.laymagforc);
        allSettingsLayout = (RelativeLayout) findViewById(R.id.layallset);

        addLayout = (RelativeLayout) findViewById(R.id.layadd);
        compareLayout = (RelativeLayout) findViewById(R.id.laycomp);
        showListLayout = (RelativeLayout) findViewById(R.id.layshwlst);
        saveLayout = (RelativeLayout) findViewById(R.id.laysave);
        openLayout = (RelativeLayout) findViewById(R.id.layopen);

        knob = (RotVolMag) findViewById(R.id.rotaryKnob);

        valueText = (TextView) findViewById(R.id.txtvmictsl);
        progressBar = (ProgressBar) findViewById(R.id.prog);

        rightSeekValue = (TextView) findViewById(R.id.txtvsekbr);

        accuracyText = (TextView) findViewById(R.id.txtvaccur);

        rightSeekBar = (VertSekBr) findViewById(R.id.sekbr1);
        leftSeekBar = (VertSekBl) findViewById(R.id.sekbr2);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Empty when the device has no orientation sensor; the check further down relies on get(0)
        // throwing in that case.
        sensorList = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // The magnetic sensor and its range are read only once fine location is granted; otherwise
        // maxRange keeps its default 0, and the grant handler restarts the activity so this branch
        // runs again.
        if (PermissionUtil.check(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // We have the permission
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            try {
                // getDefaultSensor returns null when there is no magnetometer, so this throws and
                // the catch falls back to a range of 1000 with both sliders at 100.
                maxRange = magneticSensor.getMaximumRange();
            } catch (Exception e) {
                maxRange = 1000;
                rightSeekBar.setProgress(100);
                leftSeekBar.setProgress(100);
                Toast toast = Toast.makeText(instance, "Orientation sensor missing in this device,try another one.", Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            PermissionUtil.request(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERM_FINE_LOCATION);
        }

        // Runs in both branches, so without the permission both sliders get a maximum of 0.
        rightSeekBar.setMax((int) maxRange);
        leftSeekBar.setMax((int) maxRange);

        allSettingsLayout.setVisibility(View.INVISIBLE);

        existsText = getString(R.string.strexist);
        sensorText = getString(R.string.strsens);
        importDoneMsg = getString(R.string.strdbimprt);
        saveDoneMsg = getString(R.string.strdbsavet);
        fileDeletedMsg = getString(R.string.filedell);
        shareText = (getResources().getString(R.string.strshare));

        leftMaxText = String.valueOf(maxRange);
        rightMaxText = String.valueOf(maxRange);
        knobMaxText = String.valueOf(maxRange);

        try {
            // An empty list, with no orientation sensor, throws here.
            sensorList.get(0);
        } catch (Exception e) {
            Toast toast = Toast.makeText(instance, "Orientation sensor missing in this device,try another one.", Toast.LENGTH_LONG);
            toast.show();
        }

        SharedPreferences sharedPref = instance.getSharedPreferences("com.valrolio.magnetometer",
                Context.MODE_PRIVATE);
        // Saved knob angle, 0 on first launch; the label shows its absolute value with no
        // decimals, so -37.6 shows as 38.
        accuracy = sharedPref.getFloat("inacur", 0);

        knob.setAngle(accuracy);
        accuracyText.setText(String.format("%.0f", Math.abs(accuracy)));

        // One saved value drives both sliders and the right label, so they start out equal.
        svMax = sharedPref.getInt("svmax", 0);
        rightSeekBar.setProgress(svMax);
        leftSeekBar.setProgress(svMax);
        rightSeekValue.setText(String.valueOf(svMax));

        AdsInitListener adsInitListener = new AdsInitListener(2);
        ConsentFormLoader consentFormLoader = new ConsentFormLoader(this);

        RequestParams paramsBuilder = new RequestParams();
        paramsBuilder.enabled = false;
        RequestParams params = new RequestParams(paramsBuilder);
        ConsentInfo consentInfo = consentHelper = (ConsentInfo) ConsentComponents.get(this).consentInfoProvider.get();
        ConsentUpdateListener updateListener = new ConsentUpdateListener(this);
        // Request the consent information update on the consent executor
        TaskRunner runner = consentInfo.taskRunner;
        runner.executor.execute(new ConsentUpdateTask(runner, this, params, updateListener, consentFormLoader));
        AdSdk.initialize(this, adsInitListener);
        adContainer = findViewById(R.id.ad_view_container);
        // Posting to the container defers the task until the view is attached and its message
        // queue runs, after onCreate has returned.
        adContainer.post(new PostedTask(20,this));
        

        // Each touch listener gets this activity and its own integer code.
        openLayout.setOnTouchListener(new ButtonTouchListener(this,8));
        saveLayout.setOnTouchListener(new ButtonTouchListener(this,9));
        showListLayout.setOnTouchListener(new ButtonTouchListener(this, 10));
        rightSeekBar.setOnSeekBarChangeListener(new SliderChangeListener(this, 0));
        leftSeekBar.setOnSeekBarChangeListener(new SliderChangeListener(this, 1));

        // The graph is kept in a static field so onSensorChanged can append points to it and
        // scroll it.
        graphView = new LineGraph(this);
        graphView.setScrollable(true);
        // First series: empty array (no data points)
        GraphSeries series = new GraphSeries(new SeriesStyle(0), new GraphPoint[0]);
        graphSeries = series;

        // Attach the series to the graph and redraw it
        Graph graph = graphView;
        // The link is kept in both directions: onSensorChanged walks series.graphs to scroll each
        // graph, and the graph draws from its seriesList.
        series.graphs.add(graph);
        graph.seriesList.add(series);
        graph.redrawAll();
        // Viewport starts at 0 and is 100 wide
        graph.viewportStart = 0.0;
        graph.viewportSize = 100.0;
        // A single empty label on each axis leaves both axes unlabeled.
        String emptyLabels[] = {""};
        graph.setVerticalLabels(emptyLabels);
        graphView.setHorizontalLabels(emptyLabels);
        graphView.getGraphViewStyle().styleMode = 1;
        graphView.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout layout = findViewById(R.id.graph2);
        layout.addView(graphView);

        compareLayout.setOnTouchListener(new ButtonTouchListener(this,0));
        addLayout.setOnTouchListener(new ButtonTouchListener(this,1));
        settingsLayout.setOnTouchListener(new ButtonTouchListener(this, 2));
        aboutLayout.setOnTouchListener(new ButtonTouchListener(this, 3));

    }


    @Override
    public final void onBackPressed() {
        // Sends the task to the background instead of finishing, so the activity and its state
        // stay alive when the user presses back.
        moveTaskToBack(true);
    }

    /**
     * Stores the slider maximum under svmax, which onCreate reads back into both sliders; commit
     * writes synchronously, and the static instance must already be set.
     */
    public static void saveSvMax(int svMaxNumVal) {
        prefsEditor = instance.getSharedPreferences("com.valrolio.magnetometer",
                Context.MODE_PRIVATE).edit();
        prefsEditor.putInt("svmax", svMaxNumVal);
        prefsEditor.commit();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // Removing every sensor listener stops updates while the activity is not in the
        // foreground; onResume registers them again.
        sensorManager.unregisterListener(this);
        sensorManager.unregisterListener(this, accelSensor);
        sensorManager.unregisterListener(this, magneticSensor);
        super.onPause();
    }

    /**
     * Reloads the list view from the TabMag table: it clears the session's shared row list, copies
     * each row into a map keyed by column name, closes the cursor and database, then binds the
     * rows with a SimpleAdapter showing image and name.
     */
    public final void loadMagnets() {
        DbSession session = dbSession;
        session.db = session.helper.getWritableDatabase();
        // Detaching the adapter first keeps the list from showing rows while the shared list is
        // cleared and refilled.
        magnetList.setAdapter(null);
        session.db = session.helper.getReadableDatabase();
        session.rows.clear();
        Cursor cursor = session.db.rawQuery("SELECT  * FROM TabMag", null);
        // With an empty table moveToFirst returns false, no row is added and the list shows
        // nothing.
        if (cursor.moveToFirst()) {
            do {
                HashMap map = new HashMap<>();
                session.row = map;
                // Keys follow the table's column order from 0 to 9, and every value is read as a
                // string.
                map.put("ID", cursor.getString(0));
                session.row.put("Name", cursor.getString(1));
                session.row.put("Acurr", cursor.getString(2));
                session.row.put("Vertblmax", cursor.getString(3));
                session.row.put("Vertblpos", cursor.getString(4));
                session.row.put("Vertrmax", cursor.getString(5));
                session.row.put("Vertrpos", cursor.getString(6));
                session.row.put("Magmax", cursor.getString(7));
                session.row.put("Magpos", cursor.getString(8));
                session.row.put("Img", cursor.getString(9));
                session.rows.add(session.row);
            } while (cursor.moveToNext());
        }
        cursor.close();
        session.db.close();
        // After the loop session.row is the last row read; with an empty table it is whatever row
        // the session held before.
        selectedRow = session.row;
        // This is the session's own list rather than a copy, so the next loadMagnets clears it in
        // place.
        magnetRows = session.rows;

        SimpleAdapter magTable;

        magTable = new SimpleAdapter(
                instance,
                magnetRows,
                R.layout.lstvmmag,
                new String[] {"Img","Name"},
                new int[] {R.id.imgmag, R.id.txtvalmag}
        );

        magnetList.setAdapter(magTable);

        rowCount = magTable.getCount();

    }

    @Override
    public final void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // Orientation events arrive at game rate and accelerometer events at UI rate; the magnetic
        // listener asks for an 8 microsecond period, since values other than the SENSOR_DELAY
        // constants are read as microseconds.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magneticSensor, 8);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Only accelerometer, magnetic field and orientation events are handled; other sensor
        // types match no case.
        int type = event.sensor.getType();
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                // Accelerometer readings are only smoothed into accelValues here; nothing else in
                // this method reads them.
                lowPassFilter(event.values, accelValues);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                lowPassFilter(event.values, magneticValues);

                float magX = magneticValues[0];
                float magY = magneticValues[1];
                float magZ = magneticValues[2];

                // Field strength is the length of the smoothed vector, cut to two decimals and
                // then rounded to a whole number; for example 30, 40 and 0 give 50.00, shown as 50
                // uT.
                double x = Math.floor(Math.sqrt((magX * magX) + (magY * magY) + (magZ * magZ)) * 100) / 100;
                String fieldText=String.format("%.0f", x);

                // The bar and the graph use the whole-number text, so both move in steps of one
                // microtesla.
                progressBar.setProgress(Integer.parseInt(fieldText));

                valueText.setText(fieldText+" uT");

                sampleCount = sampleCount + 1;

                GraphSeries series = graphSeries;
                GraphPoint point = new GraphPoint(sampleCount, Integer.parseInt(fieldText));
                // The series keeps at most maxRange points; with a range of 1000, the 1001st point
                // pushes out the first.
                int maxDataCount = (int) maxRange;
                // Append the point, dropping the oldest one once the series is full
                synchronized (series.values) {
                    // The array is replaced rather than edited, so code still holding the old
                    // array sees a complete set of points.
                    GraphPoint[] points = series.values;
                    int length = points.length;
                    GraphPoint[] newPoints;
                    // Below the cap the array grows by one and the point goes at the end.
                    if (length < maxDataCount) {
                        newPoints = new GraphPoint[length + 1];
                        System.arraycopy(points, 0, newPoints, 0, length);
                        newPoints[length] = point;
                    } else {
                        newPoints = new GraphPoint[maxDataCount];
                        System.arraycopy(points, 1, newPoints, 0, length - 1);
                        newPoints[maxDataCount - 1] = point;
                    }
                    series.values = newPoints;
                }
                // Scroll every attached graph to the newest point
                for (Graph graph : series.graphs) {
                    // Only a scrollable graph may follow the newest point; graphView is made
                    // scrollable in onCreate, so it passes this check.
                    if (!graph.scrollable) {
                        throw new IllegalStateException("This GraphView is not scrollable.");
                    }
                    // Moves the window so it ends at the largest x; with a width of 100 and newest
                    // x 350, the graph shows 250 to 350.
                    graph.viewportStart = graph.getMaxX(true) - graph.viewportSize;
                    graph.redrawAll();
                }

                graphView.setTitle("");

                break;
            case Sensor.TYPE_ORIENTATION:
                //get the x value of orientation
                float inDegree = Math.round(event.values[0]);

                // Negated so the rotation runs opposite to the heading; a heading of 90 gives -90.
                float newAngle = -inDegree;
                // Rotates from the previous angle to the new one around the center of the view,
                // half way along each axis.
                Animation rotation = new RotateAnimation(currentAngle, newAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                //set up animation
                rotation.setDuration(210);
                // Fill-after keeps the end angle once the 210 ms animation has finished.
                rotation.setFillAfter(true);

                currentAngle = newAngle;

        }

    }


    /**
     * Exponential smoothing that moves each stored value 5 percent of the way toward the new
     * reading, in place; for example a stored 0 and an input of 100 give 5, then 9.75 on the next
     * identical input. Both arrays must be non-null and of equal length.
     */
    public static void lowPassFilter(float[] input, float[] previous) {
        if (input == null) {
            throw new NullPointerException("input and prev float arrays must be non-NULL");
        }
        if (input.length != previous.length) {
            throw new IllegalArgumentException("input and prev must be the same length");
        }

        for (int i = 0; i < input.length; i++) {
            previous[i] = previous[i] + 0.05f * (input[i] - previous[i]);
        }
    }

    @Override
    public final void onDestroy() {
        // Destroys the banner, if one was created, before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Request codes other than the two handled here are ignored.
        switch (requestCode) {
            case REQUEST_PERM_FINE_LOCATION:
                // If granted reload activity for changes to take effect
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
                break;
            case REQUEST_PERM_EXT_STORAGE:
                // A denial, or an empty result from a cancelled request, leaves everything as it
                // is.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 0 opens the import browser and 1 the export browser; any other value does
                    // nothing. Both first close the settings panel and set panelClosed.
                    switch (pendingAction) {
                        case 0:
                            allSettingsLayout.setVisibility(View.INVISIBLE);
                            forceLayout.setBackgroundResource(0);
                            settingsLayout.setBackgroundResource(R.drawable.magset);
                            panelClosed = true;
                            Intent importFileIntent = new Intent(instance, ExplorerImport.class);
                            // Both browsers are started with request code 0.
                            startActivityForResult(importFileIntent, 0);
                            break;
                        case 1:
                            allSettingsLayout.setVisibility(View.INVISIBLE);
                            forceLayout.setBackgroundResource(0);
                            settingsLayout.setBackgroundResource(R.drawable.magset);
                            panelClosed = true;
                            Intent exportFileIntent = new Intent(instance, ExplorerExport.class);
                            startActivityForResult(exportFileIntent, 0);
                            break;
                    }

                }
                break;
          }
    }

    /**
     * Asks for write storage access on API 23 and later when it is not yet granted, either
     * straight away or after a rationale dialog; on older versions, or when access is already
     * granted, it does nothing and no permission result follows.
     */
    public final void requestStoragePermission() {
        String permissionForStorage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //Before API level 23 permission is acquired when app is installed
            permissionForStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (PermissionUtil.check(this, permissionForStorage) !=
                    PackageManager.PERMISSION_GRANTED) {
                boolean shouldShowRequestPermissionRationale = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShowRequestPermissionRationale = PermissionRationale.shouldShow(this, permissionForStorage);
                }
                if (shouldShowRequestPermissionRationale) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    DialogBuilder alertBuilder = new DialogBuilder(this);
                    // The dialog's OK button has no listener of its own; StoragePermissionListener
                    // is set as the dialog's general listener.
                    DialogParams dialogParams = alertBuilder.params;
                    dialogParams.title = "Write Storage permission  needed";
                    dialogParams.positiveText = dialogParams.context.getText(android.R.string.ok);
                    dialogParams.positiveListener = null;
                    dialogParams.message = "Please confirm Write Storage";
                    dialogParams.listener = new StoragePermissionListener(this);
                    alertBuilder.create().show();
                } else {
                    // No explanation needed, we can request the permission.
                    PermissionUtil.request(this, new String[]{permissionForStorage}, REQUEST_PERM_EXT_STORAGE);
                }
            }
        }
    }

    /**
     * Loads the consent form page into a new web view and reports the outcome to a form loader and
     * a failure listener; it must run on the main thread and throws otherwise.
     */
    public final void showConsentForm() {
        ConsentFormLoader consentFormLoader = new ConsentFormLoader(this);
        ConsentFormFailureListener formFailureListener = new ConsentFormFailureListener(19,this);
        FormLoader formLoader = (FormLoader) ConsentComponents.get(this).formLoaderProvider.get();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }
        // Without a stored form config no form can be built, so a consent error is created and
        // nothing is shown.
        FormConfig config = formLoader.formConfig.get();
        if (config == null) {
            new ConsentError("No available form can be built.", 3).build();
        } else {
            // Build the consent form and load its page into a transparent web view
            FormBuilder builder = (FormBuilder) formLoader.builderProvider.get();
            builder.config = config;
            // A new presenter is made on each call, tied to the builder's components and this
            // config.
            FormPresenter presenter = (FormPresenter) new FormModule(builder.components, config).presenterProvider.get();
            FormWebView formWebView = presenter.webViewFactory.create();
            presenter.webView = formWebView;
            // Transparent, so only the form page shows.
            formWebView.setBackgroundColor(Color.TRANSPARENT);
            formWebView.getSettings().setJavaScriptEnabled(true);
            formWebView.setWebViewClient(new FormWebViewClient(formWebView));
            // Load results go to the two listeners created at the top of this method.
            presenter.loadCallbacks.set(new LoadCallbacks(consentFormLoader, formFailureListener));
            WebView webView = presenter.webView;
            FormConfig formConfig = presenter.config;
            // The page comes from the config's HTML string with its base URL, so relative links in
            // the page resolve against that URL.
            webView.loadDataWithBaseURL(formConfig.baseUrl, formConfig.html, "text/html", "UTF-8", null);
            // Ten seconds after loading starts, a task with code 14 runs against the presenter on
            // the main handler.
            MainThread.handler.postDelayed(new PostedTask(14, presenter), 10000L);
        }
    }

}
