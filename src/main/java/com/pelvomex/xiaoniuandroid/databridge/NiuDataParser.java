package com.pelvomex.xiaoniuandroid.databridge;

import com.pelvomex.xiaoniuandroid.model.DriverInfo;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The data of one request to the server (the body of that code), with the files to upload first.
 */
public class NiuDataParser {
	private final HashMap<String, Object> data = new HashMap<String, Object>();
	/** One file a field: a photo picked again, or saved again, replaces the earlier one. */
	private final LinkedHashMap<String, NiuFileInfo> attachments = new LinkedHashMap<String, NiuFileInfo>();

	/** code: the request the data is for; NiuAsyncHttp is given it when the data is sent. */
	public NiuDataParser(int code) {
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}

	public Object getDataByKey(String key) {
		return data.get(key);
	}

	public HashMap<String, Object> getData() {
		return data;
	}

	/** Takes every field of the driver under its own name, keeping its type. */
	public void initData(DriverInfo driverInfo) {
		try {
			for (Field field : DriverInfo.class.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					data.put(field.getName(), field.get(driverInfo));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addAttachmentFile(NiuFileInfo fileInfo) {
		attachments.put(fileInfo.getFieldName(), fileInfo);
	}

	public ArrayList<NiuFileInfo> getAttachments() {
		return new ArrayList<NiuFileInfo>(attachments.values());
	}
}
