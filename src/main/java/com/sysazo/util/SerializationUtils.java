/*
 * Makes a deep copy of a Serializable object graph by writing it to an in-memory byte array with
 * Java serialization and reading it back.
 */
package com.sysazo.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * シリアライゼーション操作に関するユーティリティクラス
 */
public class SerializationUtils {

    /**
     * 指定したオブジェクトの複製を生成する。
     *
     * @param original オリジナルのオブジェクト
     * @return 生成したオブジェクトの複製
     *         失敗した場合はnull
     */
    public static Serializable deepCopy(Serializable original) {
        if (original == null) {
            return null;
        }

        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(original);

            final ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            final ObjectInputStream ois = new ObjectInputStream(bis);

            return (Serializable) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
