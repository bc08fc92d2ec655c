/*
 * Handles taps on the home-screen buttons and on the buttons inside the add and list dialogs,
 * picking the behaviour from the integer buttonId fixed at construction. Every listener works
 * through public fields of one shared Magnetometer activity. It swaps button drawables, opens and
 * closes the settings panel through panelClosed, starts the settings, about, import and export
 * activities, and builds dialogs. The add button (1) and the list button (default) build their
 * dialogs before attaching new listeners with ids 4 and 5 to 7, so those cases run only after the
 * fields they read are set. Case 4 inserts a TabMag row, case 7 deletes one, and case 6 applies
 * stored values to the knob and sliders.
 */
package app.magnetometer.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valrolio.magnetometer.ExplorerExport;
import com.valrolio.magnetometer.ExplorerImport;
import com.valrolio.magnetometer.MagSet;
import com.valrolio.magnetometer.Magabb;
import com.valrolio.magnetometer.Magnetometer;
import com.valrolio.magnetometer.R;

import compat.PermissionUtil;
import data.DbSession;
import model.MagEntry;

/**
 * View.OnTouchListener that reacts to button presses on the home screen via a {@link Magnetometer}.
 */
public final class ButtonTouchListener implements View.OnTouchListener {

    /**
     * Selects the branch in onTouch. Values 0 to 9 each have a case, and any other value falls
     * into the default branch, which builds and shows the list dialog.
     */
    public final int buttonId;
    /**
     * Activity whose public fields hold the views, dialogs, database session and text values that
     * every branch reads and writes. Many listeners built here share the same instance.
     */
    public final Magnetometer magnetometer;

    /**
     * The id is not checked, so a value outside 0 to 9 is accepted and routed to the default
     * branch.
     */
    public ButtonTouchListener(Magnetometer magnetometer, int buttonId) {
        this.buttonId = buttonId;
        this.magnetometer = magnetometer;
    }

    /**
     * Each branch shows the pressed drawable on ACTION_DOWN and restores it on ACTION_UP.
     * Work happens only on the up event. Returning true on every event consumes the gesture, which
     * is what lets the view receive the matching up event.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
      // ACTION_MOVE and ACTION_CANCEL match neither branch in any case. They are still consumed,
      // and a cancelled press leaves the pressed drawable shown until the next up event on that
      // button.
      switch (this.buttonId) {
        case 0:
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.compareLayout.setBackgroundResource(R.drawable.magcompk);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            magnetometer.compareLayout.setBackgroundResource(R.drawable.magcomp);
            // Closes the settings panel and sets panelClosed, so the next tap on the settings
            // button (case 2) opens the panel again.
            magnetometer.allSettingsLayout.setVisibility(View.INVISIBLE);
            // The same four steps (hide allSettingsLayout, clear forceLayout, show magset, set
            // panelClosed) recur in cases 1, 3, 8, 9 and the default branch, so the panel is
            // closed before another screen or dialog opens.
            magnetometer.forceLayout.setBackgroundResource(0);
            magnetometer.settingsLayout.setBackgroundResource(R.drawable.magset);
            magnetometer.panelClosed = true;
            // Request code 0 is used for every activity started in this class (MagSet, Magabb,
            // ExplorerImport, ExplorerExport), so a result handler cannot tell them apart by
            // request code alone.
            magnetometer.startActivityForResult(new Intent(Magnetometer.instance, MagSet.class), 0);
          }
          return true;
        case 1:
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.addLayout.setBackgroundResource(R.drawable.magaddk);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            magnetometer.addLayout.setBackgroundResource(R.drawable.magadd);
            // Adding a magnet needs the accuracy and both slider positions. If any of the three is
            // still null the press ends here: the button drawable has already been restored, but
            // the panel and the dialog are left untouched.
            CharSequence[] conditions = new CharSequence[]{
                Magnetometer.shownAccuracy, magnetometer.leftPosText, magnetometer.rightPosText
            };
            boolean missingValue = false;
            for (CharSequence value : conditions) {
              if (value == null) {
                missingValue = true;
                break;
              }
            }
            if (missingValue) {
              return true;
            }
            magnetometer.allSettingsLayout.setVisibility(View.INVISIBLE);
            magnetometer.forceLayout.setBackgroundResource(0);
            magnetometer.settingsLayout.setBackgroundResource(R.drawable.magset);
            magnetometer.panelClosed = true;
            // A new Dialog is built on every press and replaces the earlier reference in
            // addDialog. Case 4 dismisses whichever dialog this field holds at that moment.
            magnetometer.addDialog = new Dialog(Magnetometer.instance);
            // FEATURE_NO_TITLE must be requested before setContentView, because the window
            // rejects feature requests once content has been added.
            magnetometer.addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            magnetometer.addDialog.setContentView(R.layout.dlgadd);
            // Locks the activity to portrait while the dialog is up.
            magnetometer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Drawable colorDrawable = new ColorDrawable(Color.GRAY);
            colorDrawable.setAlpha(130);
            magnetometer.addDialog.getWindow().setBackgroundDrawable(colorDrawable);
            // Both views are looked up in the dialog's own content, so they can be found only
            // after setContentView above.
            magnetometer.nameInput = magnetometer.addDialog.findViewById(R.id.editname);
            magnetometer.dialogAddLayout = magnetometer.addDialog.findViewById(R.id.laymagad);
            // The dialog's add button runs case 4, which reads nameInput and addDialog. Both
            // are assigned just above, before the dialog can be touched.
            magnetometer.dialogAddLayout.setOnTouchListener(new ButtonTouchListener(magnetometer, 4));
            magnetometer.addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The add dialog keeps Dialog's default cancelable setting, so back or an outside tap
            // can close it, unlike the list dialog.
            magnetometer.addDialog.show();
          }
          return true;
        case 2:
          // Unlike the other buttons, the down event here shows magset, the closed-panel drawable.
          // magsetk appears only when the up event opens the panel.
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.settingsLayout.setBackgroundResource(R.drawable.magset);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // A tap on the closed panel opens it and clears panelClosed, and the next tap closes it
            // and sets the flag again.
            if (magnetometer.panelClosed) {
              magnetometer.panelClosed = false;
              magnetometer.settingsLayout.setBackgroundResource(R.drawable.magsetk);
              magnetometer.forceLayout.setBackgroundResource(R.drawable.magforc);
              magnetometer.allSettingsLayout.setVisibility(View.VISIBLE);
            } else {
              magnetometer.panelClosed = true;
              magnetometer.settingsLayout.setBackgroundResource(R.drawable.magset);
              magnetometer.forceLayout.setBackgroundResource(0);
              magnetometer.allSettingsLayout.setVisibility(View.INVISIBLE);
            }
          }
          return true;
        case 3:
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.aboutLayout.setBackgroundResource(R.drawable.magabbk);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            magnetometer.aboutLayout.setBackgroundResource(R.drawable.magabb);
            magnetometer.allSettingsLayout.setVisibility(View.INVISIBLE);
            magnetometer.forceLayout.setBackgroundResource(0);
            magnetometer.settingsLayout.setBackgroundResource(R.drawable.magset);
            magnetometer.panelClosed = true;
            magnetometer.startActivityForResult(new Intent(Magnetometer.instance, Magabb.class), 0);
          }
          return true;
        case 4:
          // Declared at case level so it is in scope for the whole case. It is assigned only on an
          // up event with a non-empty name.
          String name;
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.dialogAddLayout.setBackgroundResource(R.drawable.magadddgk);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            magnetometer.dialogAddLayout.setBackgroundResource(R.drawable.magadddg);
            // An empty name keeps the dialog open and moves focus to the field. The test is length
            // zero, so a name made only of spaces passes.
            if (magnetometer.nameInput.getText().toString().length() == 0) {
              magnetometer.nameInput.requestFocus();
            } else {
              name = magnetometer.nameInput.getText().toString();
              // These values are read at the moment of the tap, so the row stores the accuracy,
              // slider and knob texts as they are then.
              String accuracy = Magnetometer.shownAccuracy;
              String leftMax = magnetometer.leftMaxText;
              String rightPos = magnetometer.rightPosText;
              String rightMax = magnetometer.rightMaxText;
              String leftPos = magnetometer.leftPosText;
              String knobMax = magnetometer.knobMaxText;
              String knobAngleText = Magnetometer.knobAngleText;
              // Img stores the numeric id of the imgselnl drawable as decimal text, which is the
              // same for every row added here.
              String iconId = String.valueOf(R.drawable.imgselnl);
              DbSession session = magnetometer.dbSession;
              // getWritableDatabase opens the database or returns the helper's cached one. It is
              // stored in session.db, which the insert below writes through.
              SQLiteDatabase writableDatabase = session.helper.getWritableDatabase();
              session.db = writableDatabase;
              // Look up an entry with the same name; the name is passed as an argument, not spliced into SQL
              Cursor cursor = writableDatabase.query("TabMag",
                  new String[]{"ID", "Name", "Acurr", "Vertblmax", "Vertblpos", "Vertrmax", "Vertrpos",
                      "Magmax", "Magpos", "Img"}, "Name LIKE ?", new String[]{name}, null, null, null);
              MagEntry existing;
              // SQLite's LIKE ignores ASCII case and treats % and _ as wildcards. For example,
              // "iron" is refused when "Iron" exists. Only whether a row matched is used below;
              // the copied fields are not read again in this case.
              if (cursor.getCount() == 0) {
                existing = null;
              } else {
                cursor.moveToFirst();
                existing = new MagEntry();
                existing.id = cursor.getString(0);
                existing.name = cursor.getString(1);
                existing.accuracy = cursor.getString(2);
                existing.vertblMax = cursor.getString(3);
                existing.vertblPos = cursor.getString(4);
                existing.vertrMax = cursor.getString(5);
                existing.vertrPos = cursor.getString(6);
                existing.magMax = cursor.getString(7);
                existing.magPos = cursor.getString(8);
                existing.image = cursor.getString(9);
              }
              cursor.close();
              if (existing == null) {
                // Column mapping: Vertblmax takes leftMaxText, Vertblpos takes rightPosText,
                // Vertrmax takes rightMaxText, Vertrpos takes leftPosText, and Magpos takes the
                // static knobAngleText.
                ContentValues values = new ContentValues();
                values.put("Name", name);
                values.put("Acurr", accuracy);
                values.put("Vertblmax", leftMax);
                values.put("Vertblpos", rightPos);
                values.put("Vertrmax", rightMax);
                values.put("Vertrpos", leftPos);
                values.put("Magmax", knobMax);
                values.put("Magpos", knobAngleText);
                values.put("Img", iconId);
                // The row id returned by insert is not used. If the insert fails, insert returns
                // -1 without throwing, and the steps below still run.
                session.db.insert("TabMag", null, values);
                // view is the dialog's add button. Its window token identifies the dialog window
                // whose soft keyboard is hidden.
                if (view != null) {
                  InputMethodManager inputManager = (InputMethodManager) magnetometer
                      .getSystemService(Context.INPUT_METHOD_SERVICE);
                  inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The knob angle at save time is stored as the float preference inacur. commit
                // writes synchronously, so the value is on disk before saveSvMax runs.
                float knobAngle = magnetometer.knob.getAngle();
                Magnetometer.prefsEditor = Magnetometer.instance
                    .getSharedPreferences("com.valrolio.magnetometer", Context.MODE_PRIVATE).edit();
                Magnetometer.prefsEditor.putFloat("inacur", knobAngle);
                Magnetometer.prefsEditor.commit();
                // rightPosText must hold a decimal integer here. Otherwise parseInt throws
                // NumberFormatException and the dismiss below never runs.
                Magnetometer.saveSvMax(Integer.parseInt(magnetometer.rightPosText));
                magnetometer.addDialog.dismiss();
              } else {
                // On a duplicate name the dialog stays open with the typed name, so the user can
                // change it and tap again.
                Toast.makeText(Magnetometer.instance, magnetometer.existsText, Toast.LENGTH_SHORT).show();
              }
            }
          }
          return true;
        // Back button of the list dialog: it closes the dialog without applying any stored values.
        case 5:
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.listBackLayout.setBackgroundResource(R.drawable.lstbkk);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            magnetometer.listBackLayout.setBackgroundResource(R.drawable.lstbk);
            magnetometer.listDialog.dismiss();
          }
          return true;
        case 6:
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.okLayout.setBackgroundResource(R.drawable.layokk);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            magnetometer.okLayout.setBackgroundResource(R.drawable.layok);
            // If parsing savedRightPos or savedLeftPos fails, or any step throws, the knob and both
            // sliders reset to 0 and sensorText is shown. The dialog closes on both paths.
            try {
              magnetometer.knob.setAngle(magnetometer.savedKnobAngle);
              magnetometer.rightSeekBar.setProgress(Integer.parseInt(magnetometer.savedRightPos));
              magnetometer.leftSeekBar.setProgress(Integer.parseInt(magnetometer.savedLeftPos));
              Magnetometer.accuracyText.setText(magnetometer.savedAccuracy);
              magnetometer.listDialog.dismiss();
            } catch (Exception exception) {
              magnetometer.listDialog.dismiss();
              magnetometer.knob.setAngle(0.0f);
              magnetometer.rightSeekBar.setProgress(0);
              magnetometer.leftSeekBar.setProgress(0);
              Magnetometer.accuracyText.setText(magnetometer.sensorText);
            }
          }
          return true;
        case 7:
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.deleteLayout.setBackgroundResource(R.drawable.confdelnok);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            magnetometer.deleteLayout.setBackgroundResource(R.drawable.confdelno);
            DbSession session = magnetometer.dbSession;
            SQLiteDatabase writableDatabase = session.helper.getWritableDatabase();
            session.db = writableDatabase;
            // Removes the row whose ID equals selectedId, then reloads the list.
            writableDatabase.delete("TabMag", "ID = " + magnetometer.selectedId, null);
            // loadMagnets runs after the delete, and rowCount is checked only afterwards. When it
            // reaches 0 the now-empty dialog closes; otherwise the dialog stays open.
            magnetometer.loadMagnets();
            if (magnetometer.rowCount == 0) {
              magnetometer.listDialog.dismiss();
            }
          }
          return true;
        case 8:
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.openLayout.setBackgroundResource(R.drawable.magopenk);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            magnetometer.openLayout.setBackgroundResource(R.drawable.magopen);
            // Below API 29 (Android 10), this button first checks WRITE_EXTERNAL_STORAGE. From API
            // 29 on, no check is made and ExplorerImport opens at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
              if (PermissionUtil.check(magnetometer, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                  != PackageManager.PERMISSION_GRANTED) {
                // pendingAction 0 marks an import press, and case 9 uses 1 for export. Nothing is
                // started on this tap; the rest is left to requestStoragePermission.
                magnetometer.pendingAction = 0;
                magnetometer.requestStoragePermission();
              } else {
                magnetometer.allSettingsLayout.setVisibility(View.INVISIBLE);
                magnetometer.forceLayout.setBackgroundResource(0);
                magnetometer.settingsLayout.setBackgroundResource(R.drawable.magset);
                magnetometer.panelClosed = true;
                magnetometer.startActivityForResult(new Intent(Magnetometer.instance, ExplorerImport.class), 0);
              }
            } else {
              magnetometer.allSettingsLayout.setVisibility(View.INVISIBLE);
              magnetometer.forceLayout.setBackgroundResource(0);
              magnetometer.settingsLayout.setBackgroundResource(R.drawable.magset);
              magnetometer.panelClosed = true;
              magnetometer.startActivityForResult(new Intent(Magnetometer.instance, ExplorerImport.class), 0);
            }
          }
          return true;
        case 9:
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.saveLayout.setBackgroundResource(R.drawable.magsavek);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            magnetometer.saveLayout.setBackgroundResource(R.drawable.magsave);
            // Same permission check as case 8, but it leads to ExplorerExport and records
            // pendingAction 1.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
              if (PermissionUtil.check(magnetometer, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                  != PackageManager.PERMISSION_GRANTED) {
                magnetometer.pendingAction = 1;
                magnetometer.requestStoragePermission();
              } else {
                magnetometer.allSettingsLayout.setVisibility(View.INVISIBLE);
                magnetometer.forceLayout.setBackgroundResource(0);
                magnetometer.settingsLayout.setBackgroundResource(R.drawable.magset);
                magnetometer.panelClosed = true;
                magnetometer.startActivityForResult(new Intent(Magnetometer.instance, ExplorerExport.class), 0);
              }
            } else {
              magnetometer.allSettingsLayout.setVisibility(View.INVISIBLE);
              magnetometer.forceLayout.setBackgroundResource(0);
              magnetometer.settingsLayout.setBackgroundResource(R.drawable.magset);
              magnetometer.panelClosed = true;
              magnetometer.startActivityForResult(new Intent(Magnetometer.instance, ExplorerExport.class), 0);
            }
          }
          return true;
        default:
          if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            magnetometer.showListLayout.setBackgroundResource(R.drawable.maglstk);
          } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            magnetometer.showListLayout.setBackgroundResource(R.drawable.maglst);
            magnetometer.allSettingsLayout.setVisibility(View.INVISIBLE);
            magnetometer.forceLayout.setBackgroundResource(0);
            magnetometer.settingsLayout.setBackgroundResource(R.drawable.magset);
            magnetometer.panelClosed = true;
            // The list dialog is built fresh on each press and is not cancelable. Within this
            // class it closes only through case 5, case 6, or case 7 once no rows remain.
            magnetometer.listDialog = new Dialog(Magnetometer.instance);
            magnetometer.listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            magnetometer.listDialog.setContentView(R.layout.shwlst);
            magnetometer.listDialog.setCancelable(false);
            magnetometer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Drawable colorDrawable = new ColorDrawable(Color.GRAY);
            colorDrawable.setAlpha(130);
            magnetometer.listDialog.getWindow().setBackgroundDrawable(colorDrawable);
            magnetometer.magnetList = magnetometer.listDialog.findViewById(R.id.lstvmag);
            magnetometer.okLayout = magnetometer.listDialog.findViewById(R.id.layok);
            magnetometer.deleteLayout = magnetometer.listDialog.findViewById(R.id.laylstdel);
            magnetometer.listBackLayout = magnetometer.listDialog.findViewById(R.id.laylstbk);
            magnetometer.loadMagnets();
            // Both confirm buttons start disabled with their pressed-look drawables. A disabled
            // view does not pass touches to its OnTouchListener, so cases 6 and 7 do nothing until
            // the views are enabled again.
            magnetometer.okLayout.setEnabled(false);
            magnetometer.okLayout.setBackgroundResource(R.drawable.layokk);
            magnetometer.deleteLayout.setEnabled(false);
            magnetometer.deleteLayout.setBackgroundResource(R.drawable.confdelnok);
            // Cases 5, 6 and 7 use listDialog and the layouts found above, so those fields are
            // set before any listener can fire.
            magnetometer.listBackLayout.setOnTouchListener(new ButtonTouchListener(magnetometer, 5));
            magnetometer.okLayout.setOnTouchListener(new ButtonTouchListener(magnetometer, 6));
            magnetometer.deleteLayout.setOnTouchListener(new ButtonTouchListener(magnetometer, 7));
            // Item clicks go to MagnetPickListener with index 4, not to this class.
            magnetometer.magnetList.setOnItemClickListener(new MagnetPickListener(magnetometer, 4));
            magnetometer.listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            magnetometer.listDialog.show();
          }
          return true;
      }
    }
}
