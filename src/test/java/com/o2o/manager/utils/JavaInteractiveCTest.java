package com.o2o.manager.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Under Robolectric so that the library is loaded by the same class loader as ChatService's.
@RunWith(RobolectricTestRunner.class)
public class JavaInteractiveCTest {
    static {
        System.loadLibrary("getjavalength");
    }

    @Test
    public void frameLengthIsTheUtf8ByteLength() {
        String message = "{\"message\":\"你好 é \uD83D\uDE00\"}";
        assertEquals(message.getBytes(StandardCharsets.UTF_8).length,
                new JavaInteractiveC().javaStringtoInt(message));
    }
}
