// Stands in for the receipt framework's class of this name.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public static Properties loadSettings(String bankLoginId) {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(FileStorageUtil.getHome(), bankLoginId + ".properties"))) {
            settings.load(reader);
        } catch (IOException e) {
            throw new ReceiptException(e);
        }
        return settings;
    }

    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        Properties settings = loadSettings(bankLoginId);
        try {
            T config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                field.set(config, settings.getProperty(field.getName()));
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new ReceiptException(e);
        }
    }
}
