/*
 * Reads and writes a binary record file: an 8-byte header followed by records, each a 4-byte
 * little-endian length and then that many bytes. The header holds four magic bytes in 0-3, a
 * little-endian 16-bit count in 4-5 and zeros in 6-7. save appends the held records to a path,
 * writing the header only when the file is new or empty, and otherwise refusing a file whose first
 * six bytes differ from this object's header. The path constructor runs load, which checks only
 * the magic, then takes the count from the file and collects the records.
 */
package com.calbedor.ahanalytics.storage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MlogFile {

    private static final int LENGTH_FIELD_SIZE = 4;
    private static final int HEADER_SIZE       = 8;

    private byte[]     header;
    /**
     * Mirrors header bytes 4-5; save never changes it, so it holds whatever setCount or load last
     * put there, starting at zero.
     */
    private short      count;
    private List<byte[]> records;

    public MlogFile() {
        header = new byte[HEADER_SIZE];
        // Null input puts the default magic in place and leaves the count bytes zero.
        setHeader(null);
    }

    public MlogFile(String filePath) {
        this();
        load(filePath);
    }

    public int    getCount()   { return count; }

    /**
     * Truncates to 16 bits and stores little-endian, e.g. 300 gives header[4]=0x2C and
     * header[5]=0x01; values above 32767 read back negative from getCount, e.g. 40000 becomes
     * -25536.
     */
    public void   setCount(int count) {
        this.count       = (short)count;
        this.header[4]   = (byte)(this.count & 0xFF);
        this.header[5]   = (byte)(this.count>>8 & 0xFF);
    }

    public List<byte[]> getRecords()  { return records; }

    public void   setRecords(List<byte[]> records) {
        // Keeps the caller's list itself, so later changes to that list show up here.
        this.records = records;
    }

    public boolean save(String filePath) {
        if (filePath == null || filePath.length() == 0) return false;
        if (records == null || records.size() == 0)     return false;

        File file = new File(filePath);
        boolean needWriteHeader = false;
        // A missing or zero-length file counts as new and gets the header; anything longer must
        // already start with a matching header.
        if (!file.exists() || file.length() == 0) {
            try {
                file.createNewFile();
                needWriteHeader = true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            FileInputStream inputFile = null;
            try {
                inputFile = new FileInputStream(file);
                byte[] buf = new byte[HEADER_SIZE];
                if (inputFile.read(buf) != -1) {
                    // Compares magic and count bytes, so a file written by an object with a
                    // different count is left untouched and save returns false.
                    if (!isValidHeader(buf, true)) return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputFile != null) {
                    try {
                        inputFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        BufferedOutputStream outputStream = null;
        try {
            // Append mode puts the records after whatever the file already holds.
            outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
            if (needWriteHeader) {
                outputStream.write(header);
            }
            // each record is stored with a 4-byte little-endian length prefix
            for (byte[] record : records) {
                // Null and empty records are skipped, as load ignores zero lengths anyway; a batch
                // of only such records still returns true and can leave a header-only file.
                if (record != null && record.length > 0) {
                    byte[] output = concat(intToBytes(record.length), record);
                    outputStream.write(output);
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    private void load(String filePath) {
        if (filePath == null || filePath.length() == 0) return;

        File file = new File(filePath);
        if (!file.exists()) return;

        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[HEADER_SIZE];
            // Only the magic is checked here, against the default set by the constructor, so any
            // stored count is accepted.
            if (inputStream.read(buf) != -1 && isValidHeader(buf, false)) {
                List<byte[]> recordList = new ArrayList<>();
                byte[] lenBuf = new byte[LENGTH_FIELD_SIZE];
                // Each pass reads a length and then the record; a record whose bytes fall short of
                // its length is dropped, and reading ends at end of file.
                while (inputStream.read(lenBuf) != -1) {
                    int recordLength = bytesToInt(lenBuf);
                    if (recordLength > 0) {
                        byte[] recordBuf = new byte[recordLength];
                        if (inputStream.read(recordBuf) == recordLength) {
                            recordList.add(recordBuf);
                        }
                    }
                }

                // Header and records are set only after a full read; a missing file or bad magic
                // leaves records null.
                setHeader(buf);
                setRecords(recordList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void setHeader(byte[] bytes) {
        if (bytes != null && bytes.length == HEADER_SIZE) {
            header[0] = bytes[0];
            header[1] = bytes[1];
            header[2] = bytes[2];
            header[3] = bytes[3];
            header[4] = bytes[4];
            header[5] = bytes[5];
            // Rebuilds the count from the little-endian bytes, e.g. 0x2C,0x01 gives 300; bytes 6-7
            // are not copied.
            count = (short)(((bytes[4] & 0xFF) | ((bytes[5] & 0xFF) << 8)));
        } else {
            // default magic bytes "AML1"
            header[0] = 0x41;
            header[1] = 0x4D;
            header[2] = 0x4C;
            header[3] = 0x31;
        }
    }

    private boolean isValidHeader(byte[] bytes, boolean includeCount) {
        if (bytes == null || bytes.length != HEADER_SIZE) return false;

        boolean   ret         = true;
        ret = ret && bytes[0] == header[0];
        ret = ret && bytes[1] == header[1];
        ret = ret && bytes[2] == header[2];
        ret = ret && bytes[3] == header[3];

        if (includeCount) {
            ret = ret && bytes[4] == header[4];
            ret = ret && bytes[5] == header[5];
        }

        return ret;
    }

    private byte[] concat(byte[] bytes1, byte[] bytes2) {
        if (bytes1 == null || bytes2 == null) return null;

        byte[] ret = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, ret, 0, bytes1.length);
        System.arraycopy(bytes2, 0, ret, bytes1.length, bytes2.length);
        return ret;
    }

    /**
     * Low byte first: 300 gives 0x2C,0x01,0x00,0x00, which bytesToInt turns back into 300.
     */
    private byte[] intToBytes(int value) {
        byte[] ret = new byte[4];
        ret[0] = (byte)(value & 0xFF);
        ret[1] = (byte)(value>>8 & 0xFF);
        ret[2] = (byte)(value>>16 & 0xFF);
        ret[3] = (byte)(value>>24 & 0xFF);
        return ret;
    }

    private int bytesToInt(byte[] bytes) {
        // Any array not exactly four bytes yields 0, which load treats as an empty record and
        // skips.
        if (bytes == null || bytes.length != 4) return 0;

        int ret = 0;
        ret = ret | (bytes[0] & 0xFF);
        ret = ret | ((bytes[1] & 0xFF) << 8);
        ret = ret | ((bytes[2] & 0xFF) << 16);
        ret = ret | ((bytes[3] & 0xFF) << 24);

        return ret;
    }

}
