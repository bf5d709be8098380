package com.lanvelor.fnsdk.platform;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/** Keeps the lost orders in a file, in the app's data and on external storage. */
public class FNYybUtils {

	public static void saveToData(Context context, ArrayList<LostOrder> orders, String fileName) {
		save(new File(context.getFilesDir(), fileName), orders);
	}

	public static void saveToSDcard(Context context, ArrayList<LostOrder> orders, String fileName) {
		save(new File(Environment.getExternalStorageDirectory(), fileName), orders);
	}

	public static ArrayList<LostOrder> loadFromData(Context context, String fileName) {
		return load(new File(context.getFilesDir(), fileName));
	}

	public static ArrayList<LostOrder> loadFromSDcard(Context context, String fileName) {
		return load(new File(Environment.getExternalStorageDirectory(), fileName));
	}

	private static void save(File file, ArrayList<LostOrder> orders) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(orders);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The list kept in file; an empty list when there is none or it can't be read. */
	@SuppressWarnings("unchecked")
	private static ArrayList<LostOrder> load(File file) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return (ArrayList<LostOrder>) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return new ArrayList<LostOrder>();
		}
	}
}
