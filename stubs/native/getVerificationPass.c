/*
 * Stand-in for the native library "getVerificationPass" (utils/JniManager), whose original is not
 * in the project. getVerificationPass() returns the key shared with the server from the run-time
 * setting, the Java system property o2o.verification.key (null when it is not set). No key is
 * written in this file.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_o2o_manager_utils_JniManager_getVerificationPass(JNIEnv *env, jobject self)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;");
	jstring name = (*env)->NewStringUTF(env, "o2o.verification.key");
	return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
}
