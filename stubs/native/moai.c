/*
 * Stand-in for the Moai engine's native side. Every AKU* callback that the plug-ins and ad helpers
 * make reports its name and arguments to the Android log under tag "moai", as the engine
 * receiving it. android.util.Log is resolved once, when the library loads.
 */
#include <jni.h>
#include <stdio.h>

static jclass sLog;
static jmethodID sLogI;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    sLog = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "android/util/Log"));
    sLogI = (*env)->GetStaticMethodID(env, sLog, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    return JNI_VERSION_1_6;
}

static void report(JNIEnv *env, const char *line) {
    jstring tag = (*env)->NewStringUTF(env, "moai");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, sLog, sLogI, tag, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, msg);
}

static void reportString(JNIEnv *env, const char *name, jstring location, const char *rest) {
    const char *chars = location ? (*env)->GetStringUTFChars(env, location, NULL) : NULL;
    char line[512];
    snprintf(line, sizeof line, "%s(%s%s)", name, chars ? chars : "null", rest);
    if (chars)
        (*env)->ReleaseStringUTFChars(env, location, chars);
    report(env, line);
}

#define AKU_VOID(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { report(env, #name "()"); }
#define AKU_BOOL(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jboolean b) { \
        report(env, b ? #name "(true)" : #name "(false)"); }
#define AKU_INT(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jint i) { \
        char line[128]; snprintf(line, sizeof line, #name "(%d)", (int) i); report(env, line); }
#define AKU_STRING(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring s) { reportString(env, #name, s, ""); }
#define AKU_STRING_INT(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring s, jint i) { \
        char rest[32]; snprintf(rest, sizeof rest, ", %d", (int) i); reportString(env, #name, s, rest); }

#define FLURRY com_mirolia_moai_MoaiFlurry
#define VUNGLE com_mirolia_moai_MoaiVungle
#define ADCOLONY me_tango_roadriot_AdColonyHelper
#define APPLOVIN me_tango_roadriot_AppLovinHelper
#define CHARTBOOST me_tango_roadriot_ChartBoostHelper
#define IRONSOURCE me_tango_roadriot_IronSourceHelper

/* Expands the class macro before pasting it into the function name. */
#define V(cls, name) AKU_VOID(cls, name)
#define B(cls, name) AKU_BOOL(cls, name)
#define I(cls, name) AKU_INT(cls, name)
#define S(cls, name) AKU_STRING(cls, name)
#define SI(cls, name) AKU_STRING_INT(cls, name)

V(FLURRY, AKUOnVideoCompleted)
V(FLURRY, AKUOnVideoDisplay)
V(FLURRY, AKUOnVideoClose)
V(FLURRY, AKUOnInterstitialDisplay)
V(FLURRY, AKUOnInterstitialClose)

V(VUNGLE, AKUVungleVideoStart)
B(VUNGLE, AKUVungleVideoView)
V(VUNGLE, AKUVungleVideoEnd)

V(ADCOLONY, AKUOnStartedRewardedVideo)
I(ADCOLONY, AKUOnRewardRewardedVideo)
B(ADCOLONY, AKUOnFinishedRewardedVideo)

V(APPLOVIN, AKUOnStartedRewardedVideo)
V(APPLOVIN, AKUOnAdDismissed)
B(APPLOVIN, AKUOnFinishedRewardedVideo)

S(CHARTBOOST, AKUOnCacheInterstitial)
S(CHARTBOOST, AKUOnClickInterstitial)
S(CHARTBOOST, AKUOnCloseInterstitial)
S(CHARTBOOST, AKUOnDismissInterstitial)
S(CHARTBOOST, AKUOnDisplayInterstitial)
SI(CHARTBOOST, AKUOnFailToLoadInterstitial)
SI(CHARTBOOST, AKUOnFailToRecordClick)
S(CHARTBOOST, AKUOnCacheRewardedVideo)
S(CHARTBOOST, AKUOnClickRewardedVideo)
S(CHARTBOOST, AKUOnCloseRewardedVideo)
SI(CHARTBOOST, AKUOnCompleteRewardedVideo)
S(CHARTBOOST, AKUOnDismissRewardedVideo)
S(CHARTBOOST, AKUOnDisplayRewardedVideo)
SI(CHARTBOOST, AKUOnFailToLoadRewardedVideo)

V(IRONSOURCE, AKUOnStartedRewardedVideo)
B(IRONSOURCE, AKUOnFinishedRewardedVideo)
V(IRONSOURCE, AKUOnInterstitialShown)
B(IRONSOURCE, AKUOnInterstitialClosed)
V(IRONSOURCE, AKUOnAdDismissed)
