/*
 * Reads an NFC-F tag from a discovery intent. readTag checks the intent action and tag ID,
 * connects, sends three raw commands built from the tag ID, and then checks the three responses in
 * order. The responses fill shared state: the text after the ID response header goes to mTagData,
 * and a two-byte value from the second response goes to mValue, which getParsedValue returns.
 * Every command begins with a length byte that is patched in after the rest is written.
 */
package com.sysazo.nfc;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * NFC-Fタグ読み取りクラス.
 */
public class NfcTagReader {

    /**
     * 有効なレスポンスのステータスコードは0x00のみ.
     */
    private boolean isStatusOk(byte[] tagData) {
        // Index 10 is treated as the status byte; shorter or null responses fail.
        return (tagData != null && tagData.length >= 11 && tagData[10] == 0);
    }

    /**
     * ステータスコードを確認し、レスポンスから値を抽出する.
     */
    private boolean isValueValid(byte[] tagData) {
        // The value bytes sit at 24 and 25, so a response needs at least 26 bytes.
        if (tagData == null || tagData.length < 26) {
            return false;
        }
        if (tagData[10] != 0) {
            return false;
        }
        // リトルエンディアンで格納された値を抽出
        return extractValue(tagData, 25, 24);
    }

    /**
     * タグデータを文字列で解析　ResponseHeader部を除外.
     */
    private String parseTagData(byte[] tagData) {
        if (tagData == null || tagData.length < 0) {
            return null;
        }
        try {
            String[] values = toHexList(tagData).split(",");

            StringBuilder builder = new StringBuilder();
            // Skips 11 header bytes and joins bytes in pairs: 01,02,03,04 becomes 0102,0304. An
            // odd count sends values[i + 1] out of range, which the catch turns into null.
            for (int i = 11; i < values.length; i += 2) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(values[i]);
                builder.append(values[i + 1]);
            }

            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * タグIDを16進数の文字列に変換して返す.
     *
     * @param intent NFCタグが読み込んだ時に発行されたインテント.
     * @return タグから読み込んだID文字列.
     */
    private String getTagIdHex(final Intent intent) {
        String tagId = null;
        StringBuilder sb = new StringBuilder();
        byte[] nfcId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (nfcId != null) {
            for (byte value : nfcId) {
                // Hex digits are not zero-padded, so bytes 0x01, 0x23 give 123; readTag only tests
                // the result for null.
                sb.append(Integer.toHexString(value & 0xff));
            }
            tagId = sb.toString();
        }
        return tagId;
    }

    private byte[] buildReadCommand(byte[] tagId, int blockCount) throws IOException {
        // Read without encryption
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Length + Command code
        output.write(0);
        output.write(6);
        // Tag ID
        output.write(tagId);
        // Num of Service
        output.write(1);
        // Service code
        output.write(15);
        output.write(9);
        // Num of Block
        output.write(blockCount);
        // Block List
        for (int i = 0; i < blockCount; i++) {
            // Each block gets two bytes, 128 then its index, so ten blocks add 20 bytes.
            output.write(128);
            output.write(i);
        }
        byte[] command = output.toByteArray();
        // The length covers the whole command: an 8-byte ID with ten blocks gives 2 + 8 + 1 + 2 +
        // 1 + 20 = 34.
        command[0] = (byte) command.length;
        return command;
    }

    private byte[] buildServiceCommand(byte[] tagId) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Length + Command code
        output.write(0);
        output.write(6);
        // Tag ID
        output.write(tagId);
        // Num of Service
        output.write(1);
        // Service code
        output.write(139);
        output.write(0);
        // Num of Block
        output.write(1);
        // Block List
        byte[] serviceCode = {
                (byte) (128), (byte) (0),
        };
        output.write(serviceCode);
        byte[] command = output.toByteArray();
        // With an 8-byte ID this is 2 + 8 + 1 + 2 + 1 + 2 = 16.
        command[0] = (byte) command.length;
        return command;
    }

    private byte[] buildIdCommand(byte[] tagId) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Length + Command code
        output.write(0);
        output.write(12);
        // Tag ID
        output.write(tagId);
        byte[] command = output.toByteArray();
        // With an 8-byte ID the command is 10 bytes: length, command code and ID.
        command[0] = (byte) command.length;
        return command;
    }

    private boolean extractValue(byte[] tagData, int... indexes) {
        int value = 0;
        for (int index : indexes) {
            // Bytes combine in the order given, so indexes 25, 24 read a little-endian value: 0x27
            // at 25 and 0x10 at 24 give 0x2710 = 10000.
            value = (value << 8) + (tagData[index] & 0xff);
        }

        // Stored before the check, so getParsedValue reflects the last value read.
        mValue = value;

        if (value == -1) {
            return false;
        } else {
            return true;
        }
    }

    private String toHexList(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            int unit = b & 0xff;
            String str = "0" + Integer.toString(unit, 16);
            if (str.length() > 2) {
                // Keeps two digits: 0x05 becomes 05, while 0xab gives 0ab and is cut to ab.
                str = str.substring(1, 3);
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(str);
        }
        return builder.toString();
    }

    private String mTagData;
    private int mValue;
    /**
     * Number of blocks the read command asks for; defaults to 10.
     */
    private int mBlockCount = 10;

    public NfcTagReader() {
        this(10);
    }

    public NfcTagReader(final int blockCount) {
        mBlockCount = blockCount;
    }

    public int getParsedValue() {
        return mValue;
    }

    /**
     * 読み込んださのインテントがNFCに対応しているかをチェック.
     *
     * @param intent チェック対象となるインテント
     * @return true...NFC対応のインテントである.
     */
    public boolean isNfcIntent(final Intent intent) {
        if (intent == null) {
            return false;
        }
        final String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            return true;
        }
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            return true;
        }
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * タグを読み取る.
     *
     * @param context コンテキスト.
     * @param intent NFCタグが読み込んだ時に発行されたインテント.
     * @return 0...正常に読み込んだ, 1...通信エラー, 2...NFC対応インテントではない, 4...タグの読み込みに失敗
     */
    public int readTag(final Context context, final Intent intent) {
        // インテントがNFCに対応しているかを確認
        if (!isNfcIntent(intent)) {
            return 2;
        }
        // タグを読み込めるかを確認
        final String tagIdText = getTagIdHex(intent);
        // Code 4 here means the intent carries no tag ID extra.
        if (tagIdText == null) {
            return 4;
        }

        final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return 4;
        }

        // タグに接続するための準備
        byte[] tagId = tag.getId();
        // NfcF.get returns null for tags without NFC-F; connect then throws, and the catch reports
        // code 1.
        NfcF nfcF = NfcF.get(tag);
        byte[] idResponse;
        byte[] serviceResponse;
        byte[] dataResponse;

        try {
            // タグから情報を取得
            nfcF.connect();

            byte[] idCommand = buildIdCommand(tagId);
            byte[] serviceCommand = buildServiceCommand(tagId);
            byte[] readCommand = buildReadCommand(tagId, mBlockCount);

            // ID, service and read commands are sent in that order over one connection.
            idResponse = nfcF.transceive(idCommand);
            serviceResponse = nfcF.transceive(serviceCommand);
            dataResponse = nfcF.transceive(readCommand);

            // 接続を終了
            nfcF.close();
        } catch (Exception e) {
            // Guards the null NfcF case before closing; close failures are ignored so code 1 is
            // still returned.
            if (nfcF != null) {
                try {
                    nfcF.close();
                } catch (IOException ignored) {
                }
            }
            return 1;
        }

        // Parse tag data: ResponseHeader部を除外したNFCタグ情報を抽出
        mTagData = parseTagData(idResponse);
        if (mTagData == null) {
            return 4;
        }

        // エラーが起きなかった場合は、残高をチェック.
        if (!isValueValid(serviceResponse)) {
            // The service response must pass the status and value checks, which also set mValue.
            return 4;
        }
        if (!isStatusOk(dataResponse)) {
            // The read response only needs an ok status; its block data is not parsed.
            return 4;
        }
        return 0;
    }
}
