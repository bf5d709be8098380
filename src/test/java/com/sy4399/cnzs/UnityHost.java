/*
 * Plays Unity's side against the real MainActivity and prints what a player would see. run
 * launches the activity, starts PushService by hand, and works through the script lines. After the
 * launch and after each line, report runs the looper and prints any new toast and each new
 * dialog's texts; toasts and dialogs record what was already printed, so each appears once.
 */
package com.sy4399.cnzs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Unity's part: launches MainActivity under Robolectric as Android does, then runs each line
 * of the file named by -Dcalls: "Method|arg|..." calls MainActivity's public method of that name and
 * number of arguments, "tap|name" clicks the view with that id name, or the button with that text,
 * in the dialog on screen, "sleep|ms" waits for background work. Run it with
 * mvn -q test -Dtest=UnityHost -Dcalls=examples/qq_login.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	@Test
	public void run() throws Exception {
		// Log lines, Unity messages among them, go to standard output beside the script's own
		// lines.
		ShadowLog.stream = System.out;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric only records a started service, so the one MainActivity asked for is created
		// and started here.
		Intent service = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
		report("launch");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			// Limit -1 keeps trailing empty fields, so "setDebug|" passes one empty argument
			// rather than none.
			String[] parts = line.trim().split("\\|", -1);
			System.out.println("> " + line);
			if (parts[0].equals("sleep")) {
				Thread.sleep(Long.parseLong(parts[1]));
			} else if (parts[0].equals("tap")) {
				View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), parts[1]);
				if (view == null) {
					throw new IllegalArgumentException("nothing to tap named " + parts[1]);
				}
				view.performClick();
			} else {
				call(activity, parts);
			}
			report(line);
		}
	}

	/**
	 * Takes the first public method, inherited ones included, whose name and argument count match.
	 * Int parameters are parsed from the text, and every other parameter gets the text itself; for
	 * example, "setDebug|true" calls setDebug("true").
	 */
	private static void call(MainActivity activity, String[] parts) throws Exception {
		for (Method method : MainActivity.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(parts[0]) && types.length == parts.length - 1) {
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					args[i] = types[i] == int.class ? (Object) Integer.parseInt(parts[i + 1]) : parts[i + 1];
				}
				method.invoke(activity, args);
				return;
			}
		}
		throw new IllegalArgumentException("MainActivity has no public " + parts[0] + " of " + (parts.length - 1) + " arguments");
	}

	/**
	 * A depth-first search that returns the first match in child order. A view matches when the
	 * name is an id in the app's package and the view has that id, or when it is a shown TextView
	 * whose text equals the name. An unknown name gives id 0, which turns the id test off.
	 */
	private static View find(View view, String name) {
		int id = view.getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
		if ((id != 0 && view.getId() == id)
				|| (view instanceof TextView && view.isShown() && name.equals(((TextView) view).getText().toString()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The number of toasts already printed; the shown count only grows, so a larger count means a
	 * new toast.
	 */
	private int toasts = 0;
	private final List<Dialog> dialogs = new ArrayList<Dialog>();

	/** Runs the main looper until idle, then prints the toasts and dialogs that came up. */
	private void report(String line) {
		shadowOf(Looper.getMainLooper()).idle();
		// Only the latest toast is printed, even if several came since the last report.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialogs.contains(dialog)) {
				dialogs.add(dialog);
				List<String> texts = new ArrayList<String>();
				texts(dialog.getWindow().getDecorView(), texts);
				System.out.println("  dialog: " + String.join(" | ", texts));
			}
		}
	}

	/**
	 * Collects the non-empty texts depth-first, which is the order in which they are printed.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
