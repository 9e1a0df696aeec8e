/*
 * Native library "getjavalength", loaded by service/ChatService: utils/JavaInteractiveC.javaStringtoInt
 * gives the length in bytes of the string's UTF-8 form, which is what ChatService then writes
 * (message.getBytes() on Android), for the 4-byte length header of a chat frame.
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_o2o_manager_utils_JavaInteractiveC_javaStringtoInt(JNIEnv *env, jobject self, jstring str)
{
	jsize n = (*env)->GetStringLength(env, str);
	const jchar *c = (*env)->GetStringChars(env, str, NULL);
	jint len = 0;
	jsize i;
	for (i = 0; i < n; i++) {
		if (c[i] < 0x80) {
			len += 1;
		} else if (c[i] < 0x800) {
			len += 2;
		} else if (c[i] >= 0xD800 && c[i] <= 0xDBFF && i + 1 < n && c[i + 1] >= 0xDC00 && c[i + 1] <= 0xDFFF) {
			/* a surrogate pair is one code point of 4 bytes */
			len += 4;
			i++;
		} else if (c[i] >= 0xD800 && c[i] <= 0xDFFF) {
			/* an unpaired surrogate is encoded as the 1-byte replacement '?' */
			len += 1;
		} else {
			len += 3;
		}
	}
	(*env)->ReleaseStringChars(env, str, c);
	return len;
}
