/*
 * Stores four identifiers (device id, sub-device id, uuid and auto id) as small XML files in an
 * "autohome" folder under the external storage root. Each public write method passes a fixed key
 * to its private writer. That writer checks storage, creates the folder and file, and overwrites
 * the file with one <PV><key>value</key></PV> document. Any failure becomes an
 * AutoShareCreateException, which the public method logs and turns into false. Each public getter
 * passes the same key to its private reader, which opens the matching file and lets parseValue
 * extract the text.
 */
package com.calbedor.ums.common;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.calbedor.ums.exception.AutoShareCreateException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * All members are static and no instance state exists. The only state shared between calls is the
 * four files on disk, so a getter sees whatever the last successful write of its file left there.
 */
public class AutoShareStore {

    /**
     * These names build the paths in the get*Path helpers. The data file holds the device id, the
     * sub data file the sub-device id, and the uuid and autoid files their own values.
     */
    private static String dataFileName = "autoshare.data";
    private static String subDataFileName = "autoshare.sub.data";
    private static String uuidFileName = "autoshare.uuid.data";
    private static String autoIdFileName = "autoshare.autoid.data";
    private static String dirName = "autohome";

    /**
     * Can return three kinds of result: the stored text, "" when the file is missing or reading
     * fails, or null when the file parses but has no <deviceid> inside <PV>. Callers must handle
     * both "" and null.
     */
    public static String getDeviceId() {

        return readKey("deviceid");

    }

    /**
     * The key "deviceid" must match the one getDeviceId reads. Any exception from writeKey is
     * logged and reported as false, so callers only learn whether the write succeeded, not why.
     */
    public static boolean writeDeviceId(Context ctx, String deviceId) {

        try {
            writeKey(ctx, "deviceid", deviceId);
            return true;
        } catch (Exception e) {
            LogUtil.log("UMS_AutoShare_writeDeviceId",
                    "AutoShare.writeKey Exception: "
                            + e.getMessage(), e);
            return false;
        }

    }

    /**
     * Reads only the uuid file, with the key "uuid" that writeUuid also uses. The same "", null or
     * value results as getDeviceId apply.
     */
    public static String getUuid() {

        return readUuidKey("uuid");


    }

    /**
     * Returns false on any failure, including unmounted storage; the exception is logged here and
     * not rethrown.
     */
    public static boolean writeUuid(Context ctx, String uuid) {
        try {
            writeUuidKey(ctx, "uuid", uuid);
            return true;
        } catch (Exception e) {
            LogUtil.log("UMS_AutoShare_writeUUID",
                    "AutoShare.writeKey Exception: "
                            + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Reads the autoid file with the key "autoid". It returns "" when the file is absent and null
     * when no <autoid> element is found.
     */
    public static String getAutoId() {

        return readAutoIdKey("autoid");

    }

    /**
     * Overwrites the whole autoid file with this one value; a false result means the earlier file
     * contents may already have been truncated.
     */
    public static boolean writeAutoId(Context ctx, String autoid) {

        try {
            writeAutoIdKey(ctx, "autoid", autoid);
            return true;
        } catch (Exception e) {
            LogUtil.log("UMS_AutoShare_writeAUTOID",
                    "AutoShare.writeKey Exception: "
                            + e.getMessage(), e);
            return false;
        }

    }

    /**
     * Reads the sub data file, which is separate from the data file used by getDeviceId, so the
     * two ids never overwrite each other.
     */
    public static String getSubDeviceId() {

        return readSubDeviceKey("subdeviceid");


    }

    /**
     * Stores the sub-device id under the key "subdeviceid" in its own file; failures are logged
     * and give false.
     */
    public static boolean writeSubDeviceId(Context ctx, String subDeviceId) {

        try {
            writeSubDeviceKey(ctx, "subdeviceid", subDeviceId);
            return true;
        } catch (Exception e) {
            LogUtil.log("UMS_AutoShare_writeSubDeviceId",
                    "AutoShare.writeKey Exception: "
                            + e.getMessage(), e);
            return false;
        }


    }

    /**
     * Writes the device-id document. Steps run in order: storage check, folder, file, then
     * serialization. Every failure is rethrown as AutoShareCreateException. An error during flush
     * or close in the finally block is only logged, so the method can return normally even then.
     */
    private static void writeKey(Context ctx, String key, String value)
            throws Exception {

        // StorageUtil decides mounting from the Context; writing stops here before any folder or
        // file is touched.
        if (!StorageUtil.isExternalStorageMounted(ctx)) {
            throw new AutoShareCreateException("External Strorage UnMounted");
        }

        // The result of mkdirs is not checked; if the folder cannot be made, the failure surfaces
        // later at createNewFile or when the stream opens.
        File fileDir = new File(getDirPath());
        if (fileDir.exists()) {
            LogUtil.log("UMS_AutoShare_writeKey",
                    "fileDir exist: " + fileDir);
        } else {
            fileDir.mkdirs();
        }

        // The existence check and createNewFile only make sure a file is present; the stream
        // opened below overwrites it either way.
        File newXMLFile = new File(getDataFilePath());

        if (newXMLFile.exists()) {
            LogUtil.log("UMS_AutoShare_writeKey",
                    "newXMLFile exist: " + newXMLFile);
        } else {
            try {
                // An IOException here is logged and rethrown as AutoShareCreateException, so the
                // public wrapper reports false.
                newXMLFile.createNewFile();
            } catch (IOException e) {
                LogUtil.log("UMS_AutoShare_writeKey",
                        "IOException: " + e.getMessage(), e);
                throw new AutoShareCreateException("Create File IOException");

            }
        }

        FileOutputStream fileos = null;
        XmlSerializer serializer = null;

        try {

            // Opening without append truncates the file, so each call replaces the previous
            // document instead of adding a second <PV>.
            fileos = new FileOutputStream(newXMLFile);
            serializer = Xml.newSerializer();
            // With UTF-8 set here, the startDocument call that follows (null encoding, standalone
            // true) writes a declaration carrying that encoding.
            serializer.setOutput(fileos, "UTF-8");

//	         <PV>
//	           <deviceid>device id</deviceid>
//	         </PV>

            serializer.startDocument(null, Boolean.valueOf(true));

            // Indentation is switched on after the declaration but before the first tag, so only
            // the element layout is affected.
            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output",
                    true);
            serializer.startTag(null, "PV");

            // write deviceid
            serializer.startTag(null, key);
            // The value becomes the text node right after the key's start tag, which is the
            // position parseValue reads it from.
            serializer.text(value);
            serializer.endTag(null, key);

            // end PV
            serializer.endTag(null, "PV");
            // endDocument closes any open tags. From here on the document is complete, and only
            // flushing and closing remain.
            serializer.endDocument();

        } catch (FileNotFoundException e) {

            // Only the stream constructor in this try can raise FileNotFoundException, for example
            // when the path is a folder or not writable.
            LogUtil.log("UMS_AutoShare_writeKey",
                    "FileNotFoundException: " + e.getMessage(), e);
            throw new AutoShareCreateException("FileNotFoundException for "
                    + getDataFilePath());

        } catch (Exception e) {

            // Any other serializer error lands here; the file may already be truncated and partly
            // written when this is thrown.
            LogUtil.log("UMS_AutoShare_writeKey",
                    "XmlSerializer Params Exception: " + e.getMessage(), e);
            throw new AutoShareCreateException("XmlSerializer Exception");

        } finally {

            // The serializer is null if the stream could not be opened, so there is nothing to
            // flush.
            if (serializer != null) {

                try {
                    // Flushing before close pushes any buffered output into the stream. It runs
                    // after failures too, so a partial document may reach the file.
                    serializer.flush();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_writeKey",
                            "XmlSerializer flush Exception: " + e.getMessage(),
                            e);
                }


            }

            // Closing comes after flush so buffered text is not lost; a close error is logged but
            // does not change the method's outcome.
            if (fileos != null) {

                try {
                    fileos.close();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_writeKey",
                            "FileOutputStream close IOException: "
                                    + e.getMessage(), e);
                }

            }


        }
    }

    /**
     * Same sequence as writeKey, but targets the uuid file. The result is one
     * <PV><uuid>value</uuid></PV> document when called from writeUuid.
     */
    private static void writeUuidKey(Context ctx, String key, String value)
            throws Exception {


        // Storage must be mounted before the uuid folder or file is touched.
        if (!StorageUtil.isExternalStorageMounted(ctx)) {
            throw new AutoShareCreateException("External Strorage UnMounted");
        }

        File fileDir = new File(getDirPath());
        if (fileDir.exists()) {
            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "fileDir exist: " + fileDir);
        } else {
            fileDir.mkdirs();
        }

        // Only the uuid path is used for create, open and truncate in this method.
        File newSubFile = new File(getUuidFilePath());

        if (newSubFile.exists()) {
            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "newSubFile exist: " + newSubFile);

        } else {
            try {
                newSubFile.createNewFile();
            } catch (IOException e) {

                LogUtil.log("UMS_AutoShare_writeSubKey",
                        "IOException: " + e.getMessage(), e);
                throw new AutoShareCreateException("Create File IOException");

            }
        }

        FileOutputStream fileos = null;
        XmlSerializer serializer = null;

        try {

            // Truncates the uuid file, so the new uuid fully replaces the old one.
            fileos = new FileOutputStream(newSubFile);
            serializer = Xml.newSerializer();
            serializer.setOutput(fileos, "UTF-8");

//            <PV>
//                    <uuid>uuid</uuid>
//                    </PV>

            serializer.startDocument(null, true);

            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output",
                    true);
            serializer.startTag(null, "PV");

            serializer.startTag(null, key);
            serializer.text(value);
            serializer.endTag(null, key);

            // end PV
            serializer.endTag(null, "PV");
            // After endDocument the finally block flushes and closes; errors there are logged
            // only.
            serializer.endDocument();

        } catch (FileNotFoundException e) {

            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "FileNotFoundException: " + e.getMessage(), e);
            throw new AutoShareCreateException("FileNotFoundException for "
                    + getDataFilePath());

        } catch (Exception e) {

            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "XmlSerializer Params Exception: " + e.getMessage(), e);
            throw new AutoShareCreateException("XmlSerializer Exception");

        } finally {

            if (serializer != null) {

                try {
                    serializer.flush();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_writeSubKey",
                            "XmlSerializer flush Exception: " + e.getMessage(),
                            e);
                }


            }

            if (fileos != null) {

                try {
                    fileos.close();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_writeSubKey",
                            "FileOutputStream close IOException: "
                                    + e.getMessage(), e);
                }

            }


        }

    }

    /**
     * Same sequence as writeKey, applied to the autoid file. Failures before or during
     * serialization become AutoShareCreateException.
     */
    private static void writeAutoIdKey(Context ctx, String key, String value)
            throws Exception {


        if (!StorageUtil.isExternalStorageMounted(ctx)) {
            throw new AutoShareCreateException("External Strorage UnMounted");
        }

        File fileDir = new File(getDirPath());
        if (fileDir.exists()) {
            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "fileDir exist: " + fileDir);
        } else {
            fileDir.mkdirs();
        }

        // Every step in this method works on the autoid path.
        File newSubFile = new File(getAutoIdFilePath());

        if (newSubFile.exists()) {
            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "newSubFile exist: " + newSubFile);

        } else {
            try {
                newSubFile.createNewFile();
            } catch (IOException e) {

                LogUtil.log("UMS_AutoShare_writeSubKey",
                        "IOException: " + e.getMessage(), e);
                throw new AutoShareCreateException("Create File IOException");

            }
        }

        FileOutputStream fileos = null;
        XmlSerializer serializer = null;

        try {

            // Truncates the autoid file before writing the new value.
            fileos = new FileOutputStream(newSubFile);
            serializer = Xml.newSerializer();
            serializer.setOutput(fileos, "UTF-8");

//            <PV>
//                    <autoid>auto id</autoid>
//                    </PV>

            serializer.startDocument(null, true);

            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output",
                    true);
            serializer.startTag(null, "PV");

            serializer.startTag(null, key);
            serializer.text(value);
            serializer.endTag(null, key);

            // end PV
            serializer.endTag(null, "PV");
            // The completed document holds exactly one element inside <PV>.
            serializer.endDocument();

        } catch (FileNotFoundException e) {

            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "FileNotFoundException: " + e.getMessage(), e);
            throw new AutoShareCreateException("FileNotFoundException for "
                    + getDataFilePath());

        } catch (Exception e) {

            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "XmlSerializer Params Exception: " + e.getMessage(), e);
            throw new AutoShareCreateException("XmlSerializer Exception");

        } finally {

            if (serializer != null) {

                try {
                    serializer.flush();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_writeSubKey",
                            "XmlSerializer flush Exception: " + e.getMessage(),
                            e);
                }


            }

            if (fileos != null) {

                try {
                    fileos.close();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_writeSubKey",
                            "FileOutputStream close IOException: "
                                    + e.getMessage(), e);
                }

            }


        }
    }

    /**
     * Same sequence as writeKey, for the sub data file. The key written here must match what
     * getSubDeviceId reads.
     */
    private static void writeSubDeviceKey(Context ctx, String key, String value)
            throws Exception {
        if (!StorageUtil.isExternalStorageMounted(ctx)) {
            throw new AutoShareCreateException("External Strorage UnMounted");
        }

        File fileDir = new File(getDirPath());
        if (fileDir.exists()) {
            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "fileDir exist: " + fileDir);
        } else {
            fileDir.mkdirs();
        }

        // Every step in this method works on the sub data path, separate from the device-id file.
        File newSubFile = new File(getSubDataFilePath());

        if (newSubFile.exists()) {
            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "newSubFile exist: " + newSubFile);

        } else {
            try {
                newSubFile.createNewFile();
            } catch (IOException e) {

                LogUtil.log("UMS_AutoShare_writeSubKey",
                        "IOException: " + e.getMessage(), e);
                throw new AutoShareCreateException("Create File IOException");

            }
        }

        FileOutputStream fileos = null;
        XmlSerializer serializer = null;

        try {

            // Truncates the sub data file so it holds only the new sub-device id.
            fileos = new FileOutputStream(newSubFile);
            serializer = Xml.newSerializer();
            serializer.setOutput(fileos, "UTF-8");

//            <PV>
//                    <subdeviceid>sub device id</subdeviceid>
//                    </PV>

            serializer.startDocument(null, true);

            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output",
                    true);
            serializer.startTag(null, "PV");

            serializer.startTag(null, key);
            serializer.text(value);
            serializer.endTag(null, key);

            // end PV
            serializer.endTag(null, "PV");
            // Completes the single-element document before the finally block flushes and closes.
            serializer.endDocument();

        } catch (FileNotFoundException e) {

            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "FileNotFoundException: " + e.getMessage(), e);
            throw new AutoShareCreateException("FileNotFoundException for "
                    + getDataFilePath());

        } catch (Exception e) {

            LogUtil.log("UMS_AutoShare_writeSubKey",
                    "XmlSerializer Params Exception: " + e.getMessage(), e);
            throw new AutoShareCreateException("XmlSerializer Exception");

        } finally {

            if (serializer != null) {

                try {
                    serializer.flush();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_writeSubKey",
                            "XmlSerializer flush Exception: " + e.getMessage(),
                            e);
                }


            }

            if (fileos != null) {

                try {
                    fileos.close();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_writeSubKey",
                            "FileOutputStream close IOException: "
                                    + e.getMessage(), e);
                }

            }


        }

    }

    /**
     * Does not check that storage is mounted; a missing or unreadable file just yields "" while a
     * parsed file can yield null.
     */
    private static String readKey(String key) {
        File newXMLFile = new File(getDataFilePath());
        // Returning "" here means "never written"; it is the same value given on read errors.
        if (!newXMLFile.exists()) {
            return "";
        }

        FileInputStream fileis = null;

        try {
            fileis = new FileInputStream(newXMLFile);
            // The return value is fixed before the finally block closes the stream, so the stream
            // is closed whether parsing succeeds or throws.
            return parseValue(fileis, key);

        } catch (FileNotFoundException e) {
            LogUtil.log("UMS_AutoShare_readKey",
                    "FileNotFoundException: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtil.log("UMS_AutoShare_readKey",
                    "Exception: " + e.getMessage(), e);
        } finally {

            if (fileis != null) {
                try {
                    fileis.close();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_readKey",
                            "FileInputStream Close IOException: "
                                    + e.getMessage(), e);
                }
            }


        }
        // Reached only when an exception was caught and logged above, for example malformed XML.
        return "";
    }

    /**
     * Mirrors readKey but reads the uuid file.
     */
    private static String readUuidKey(String key) {
        File newSubFile = new File(getUuidFilePath());
        if (!newSubFile.exists()) {
            return "";
        }

        FileInputStream fileis = null;

        try {
            fileis = new FileInputStream(newSubFile);
            // parseValue gives null if the file lacks a <uuid> element inside <PV>.
            return parseValue(fileis, key);

        } catch (FileNotFoundException e) {
            LogUtil.log("UMS_AutoShare_readSubKey",
                    "FileNotFoundException: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtil.log("UMS_AutoShare_readSubKey",
                    "Exception: " + e.getMessage(), e);

        } finally {

            if (fileis != null) {

                try {
                    fileis.close();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_readSubKey",
                            "FileInputStream Close IOException: "
                                    + e.getMessage(), e);
                }
            }


        }
        return "";
    }

    /**
     * Mirrors readKey for the autoid file.
     */
    private static String readAutoIdKey(String key) {
        File newSubFile = new File(getAutoIdFilePath());
        if (!newSubFile.exists()) {
            return "";
        }

        FileInputStream fileis = null;

        try {
            fileis = new FileInputStream(newSubFile);
            // Returns the autoid text, or null if parseValue finds no matching element.
            return parseValue(fileis, key);

        } catch (FileNotFoundException e) {
            LogUtil.log("UMS_AutoShare_readSubKey",
                    "FileNotFoundException: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtil.log("UMS_AutoShare_readSubKey",
                    "Exception: " + e.getMessage(), e);

        } finally {

            if (fileis != null) {

                try {
                    fileis.close();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_readSubKey",
                            "FileInputStream Close IOException: "
                                    + e.getMessage(), e);
                }
            }


        }
        return "";
    }

    /**
     * Mirrors readKey for the sub data file.
     */
    private static String readSubDeviceKey(String key) {
        File newSubFile = new File(getSubDataFilePath());
        if (!newSubFile.exists()) {
            return "";
        }

        FileInputStream fileis = null;

        try {
            fileis = new FileInputStream(newSubFile);
            // Parse errors are caught below and turn into "".
            return parseValue(fileis, key);

        } catch (FileNotFoundException e) {
            LogUtil.log("UMS_AutoShare_readSubKey",
                    "FileNotFoundException: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtil.log("UMS_AutoShare_readSubKey",
                    "Exception: " + e.getMessage(), e);

        } finally {

            if (fileis != null) {

                try {
                    fileis.close();
                } catch (IOException e) {
                    LogUtil.log("UMS_AutoShare_readSubKey",
                            "FileInputStream Close IOException: "
                                    + e.getMessage(), e);
                }
            }


        }
        return "";
    }

    /**
     * The path is built from the current external storage root on each call. For a root R, the
     * device-id file is R/autohome/autoshare.data.
     */
    private static String getDirPath() {
        return Environment.getExternalStorageDirectory() + File.separator
                + dirName;


    }

    /**
     * Used by writeKey and readKey, and in the FileNotFoundException messages of all four writers.
     */
    private static String getDataFilePath() {
        return getDirPath() + File.separator + dataFileName;
    }

    /**
     * Used only by the sub-device writer and reader.
     */
    private static String getSubDataFilePath() {
        return getDirPath() + File.separator + subDataFileName;
    }

    /**
     * Used only by the uuid writer and reader.
     */
    private static String getUuidFilePath() {
        return getDirPath() + File.separator + uuidFileName;
    }

    /**
     * Used only by the autoid writer and reader.
     */
    private static String getAutoIdFilePath() {
        return getDirPath() + File.separator + autoIdFileName;
    }

    // Returns the text of the first <key> element inside <PV>, or null if there is none.
    private static String parseValue(InputStream xmlValue, String key)
            throws Exception {

        XmlPullParser serializer = Xml.newPullParser();
        // The stream is decoded as UTF-8, matching the encoding the writers set.
        serializer.setInput(xmlValue, "UTF-8");

        int event;

        event = serializer.getEventType();

        // The outer loop skips events until it meets the start of <PV>; other start tags, end tags
        // and the document start are passed over.
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {

                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    // Only a <PV> start tag leads into the inner search; any other start tag makes
                    // the outer loop move on.
                    if (serializer.getName().equals("PV")) {
                        event = serializer.next();
                        // The inner loop walks events inside <PV>. For
                        // <PV><deviceid>X</deviceid></PV> with key "deviceid" it meets the
                        // deviceid start tag and returns X.
                        while (event != XmlPullParser.END_DOCUMENT) {

                            switch (event) {
                                case XmlPullParser.START_TAG:
                                    if (serializer.getName().equals(key)) {
                                        // Moves from the start tag onto its text. An element with
                                        // no text would leave the parser on its end tag instead.
                                        event = serializer.next();
                                        return serializer.getText();
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    // Reaching </PV> without a match ends the search for the whole
                                    // document, so a later <PV> is never examined.
                                    if (serializer.getName().equals("PV")) {
                                        return null;
                                    }

                            }
                            // Advances the inner loop; text and whitespace events inside <PV> are
                            // skipped this way.
                            event = serializer.next();
                        }

                    }
                    break;

                case XmlPullParser.END_TAG:

                    break;

            }

            // Advances the outer loop after any case that did not return.
            event = serializer.next();
        }

        // Reached when the document ends without any <PV> element.
        return null;


    }


}
