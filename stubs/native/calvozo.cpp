/*
 * Stand-in for the SDK's native core (library "calvozo"): the natives behind the calvozo.services
 * SWIG wrappers and the com.prisatro drivers. Objects hold what they are built or set with; every
 * object pointer handed to Java is an object of its own, freed by its wrapper's delete().
 *
 * The registration service stands in for the sign-in server, kept in memory for one manager:
 *   - the verification code sent for an account is the last four digits of its phone number;
 *   - a new code may be requested RETRY_SECONDS (30) after the last one;
 *   - after MAX_WRONG_CODES (3) wrong codes, verify_account answers MaxAttemptsExceeded until a new
 *     code is requested;
 *   - a verified account's id is its country calling code followed by its phone number.
 * Country codes and phone number formats come from libphonenumber (a Java package, through JNI).
 *
 * Its own settings, as TangoEnvironment answers them: environment "standin", cities database
 * http://localhost:8080/cities.db, registration server package "com.example.registration".
 * Logging: every module logs at debug and above; lines go to the Android log under tag "calvozo".
 */
#include <jni.h>
#include <zlib.h>

#include <algorithm>
#include <cstdio>
#include <ctime>
#include <map>
#include <memory>
#include <set>
#include <string>
#include <vector>

namespace {

const int RETRY_SECONDS = 30;
const int MAX_WRONG_CODES = 3;

// ServiceResultCode values used here, in the wrappers' declaration order.
const int kSuccess = 0, kNotRunning = 4, kNotAuthenticated = 7, kNotProvisioned = 10, kInvalidArguments = 17;

typedef std::map<std::string, std::string> StringMap;

struct ServiceResult {
    int code = kSuccess;
    std::string reason;
    StringMap parameters;
    bool hasParameters = false;
};

// A director: the native half of a Java object whose methods the native side calls back.
struct Director {
    jobject self = nullptr;
    bool weak = true;
};
struct Context : Director {};
struct Delegate : Director {};
struct Callback : Director {};

struct SdkEvent {
    int type = 0;
    int code = 0;
    std::string content;
};

struct CountryInfo {
    std::string code, name, iso, id;
};
struct RegistrationInfo {
    std::string first, last;
    CountryInfo country;
    std::string phone, email;
};
struct RegistrationProfile {
    std::string accountId, first, last, pictureUrl, email, phone;
    CountryInfo country;
    std::string cloudSecret;
};
typedef std::vector<std::string> StrVec;
typedef std::vector<CountryInfo> CountryInfoVector;
typedef std::vector<RegistrationProfile> RegistrationProfileVector;

struct StatusResult { int status = 0; };
struct RequestVerifyAccountResult { int status = 0; int retry = 0; };
struct VerificationInfo { std::string code; };
struct VerifyAccountResult { int status = 0; std::string accountId, first, last; };
struct FormatPhoneNumberResult { std::string code, number; };
struct FetchCountryCodesResult { CountryInfoVector countries; };
struct FetchRegistrationProfilesResult { RegistrationProfileVector profiles; };

enum AccountState { NONE, WAITING, VERIFIED };
struct Account {
    AccountState state = NONE;
    RegistrationInfo info;
    std::string accountId, sentCode;
    time_t codeSentAt = 0;
    int wrongCodes = 0;
};

struct EventsCore { std::map<int, std::vector<Delegate *> > delegates; };

struct Manager {
    bool running = false;
    jlong nextRequestId = 1;
    std::map<jlong, Context *> requests;
    std::shared_ptr<EventsCore> events = std::make_shared<EventsCore>();
    std::shared_ptr<Account> account = std::make_shared<Account>();
};
struct EventsService { std::shared_ptr<EventsCore> core; };
struct Registration { std::shared_ptr<Account> account; };
struct Profile { std::shared_ptr<Account> account; };
struct FeedbackLogger {};

std::set<Delegate *> gLiveDelegates;
std::set<std::string> gWriters;
std::string gDataDir, gCacheDir, gStorageDir;
bool gUpgrade = false;

jclass gLog;
jmethodID gLogPrintln;
jclass gEventsJNI;
jmethodID gEventUp;
jclass gRegistrationJNI;
// The registration directors' up-calls, in the order of UpNames.
enum { UP_PROFILES, UP_REGISTER, UP_REQUEST_VERIFY, UP_VERIFY, UP_UPDATE, UP_VALIDATE, UP_COUNT };
jmethodID gRegistrationUp[UP_COUNT];
const char *UpNames[UP_COUNT][2] = {
    { "FetchRegistrationProfiles", "FetchRegistrationProfilesResultServiceCallback" },
    { "RegisterAccount", "RegisterAccountResultServiceCallback" },
    { "RequestVerifyAccount", "RequestVerifyAccountResultServiceCallback" },
    { "VerifyAccount", "VerifyAccountResultServiceCallback" },
    { "UpdateProfile", "UpdateProfileResultServiceCallback" },
    { "ValidateAccount", "ValidateAccountResultServiceCallback" },
};

template <class T> T *ptr(jlong p) { return reinterpret_cast<T *>(p); }
template <class T> jlong addr(T *p) { return reinterpret_cast<jlong>(p); }

std::string str(JNIEnv *env, jstring s) {
    if (!s)
        return "";
    const char *chars = env->GetStringUTFChars(s, nullptr);
    std::string result(chars);
    env->ReleaseStringUTFChars(s, chars);
    return result;
}

jstring jstr(JNIEnv *env, const std::string &s) { return env->NewStringUTF(s.c_str()); }

void androidLog(JNIEnv *env, int priority, const std::string &msg) {
    jstring tag = env->NewStringUTF("calvozo");
    jstring text = jstr(env, msg);
    env->CallStaticIntMethod(gLog, gLogPrintln, priority, tag, text);
    env->DeleteLocalRef(tag);
    env->DeleteLocalRef(text);
}

void throwIndex(JNIEnv *env, const char *msg) {
    env->ThrowNew(env->FindClass("java/lang/IndexOutOfBoundsException"), msg);
}

template <class V> bool inRange(JNIEnv *env, V *v, jint i) {
    if (i >= 0 && i < (jint) v->size())
        return true;
    throwIndex(env, "vector index out of range");
    return false;
}

void connect(JNIEnv *env, Director *d, jobject obj, bool weak) {
    d->self = weak ? env->NewWeakGlobalRef(obj) : env->NewGlobalRef(obj);
    d->weak = weak;
}

void disconnect(JNIEnv *env, Director *d) {
    if (d->self)
        d->weak ? env->DeleteWeakGlobalRef(d->self) : env->DeleteGlobalRef(d->self);
    d->self = nullptr;
}

// Taking ownership on the Java side leaves a weak reference; releasing it keeps the object alive.
void changeOwnership(JNIEnv *env, Director *d, jobject obj, jboolean take) {
    disconnect(env, d);
    connect(env, d, obj, take);
}

Context *copyContext(JNIEnv *env, Context *c) {
    Context *copy = new Context();
    if (c->self)
        copy->self = env->NewWeakGlobalRef(c->self);
    return copy;
}

void deleteContext(JNIEnv *env, Context *c) {
    disconnect(env, c);
    delete c;
}

// Hands result and service result to the callback's Java object, then frees both.
template <class R> void answer(JNIEnv *env, jlong callback, int up, R *result, ServiceResult serviceResult) {
    Director *d = ptr<Callback>(callback);
    jobject self = (d && d->self) ? env->NewLocalRef(d->self) : nullptr;
    if (self) {
        env->CallStaticVoidMethod(gRegistrationJNI, gRegistrationUp[up], self, addr(result), addr(&serviceResult));
        env->DeleteLocalRef(self);
    }
    delete result;
}

ServiceResult resultOf(int code, const char *reason) {
    ServiceResult r;
    r.code = code;
    r.reason = reason;
    return r;
}

StatusResult *status(int s) {
    StatusResult *r = new StatusResult();
    r->status = s;
    return r;
}

RegistrationProfile profileOf(const Account &a) {
    RegistrationProfile p;
    p.accountId = a.accountId;
    p.first = a.info.first;
    p.last = a.info.last;
    p.email = a.info.email;
    p.phone = a.info.phone;
    p.country = a.info.country;
    return p;
}

jobject phoneNumberUtil(JNIEnv *env, jclass *cls) {
    *cls = env->FindClass("com/google/i18n/phonenumbers/PhoneNumberUtil");
    jmethodID getInstance = env->GetStaticMethodID(*cls, "getInstance", "()Lcom/google/i18n/phonenumbers/PhoneNumberUtil;");
    return env->CallStaticObjectMethod(*cls, getInstance);
}

// The supported regions of libphonenumber with their calling codes, English names and ISO 3166
// alpha-3 codes (as country id), sorted by region.
CountryInfoVector supportedCountries(JNIEnv *env) {
    jclass utilClass;
    jobject util = phoneNumberUtil(env, &utilClass);
    jobject regions = env->CallObjectMethod(util, env->GetMethodID(utilClass, "getSupportedRegions", "()Ljava/util/Set;"));
    jobjectArray array = (jobjectArray) env->CallObjectMethod(regions, env->GetMethodID(env->FindClass("java/util/Set"), "toArray", "()[Ljava/lang/Object;"));
    jmethodID callingCode = env->GetMethodID(utilClass, "getCountryCodeForRegion", "(Ljava/lang/String;)I");
    jclass localeClass = env->FindClass("java/util/Locale");
    jmethodID newLocale = env->GetMethodID(localeClass, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
    jmethodID displayCountry = env->GetMethodID(localeClass, "getDisplayCountry", "(Ljava/util/Locale;)Ljava/lang/String;");
    jmethodID iso3 = env->GetMethodID(localeClass, "getISO3Country", "()Ljava/lang/String;");
    jobject english = env->GetStaticObjectField(localeClass, env->GetStaticFieldID(localeClass, "ENGLISH", "Ljava/util/Locale;"));
    jstring empty = env->NewStringUTF("");
    CountryInfoVector countries;
    for (jsize i = 0; i < env->GetArrayLength(array); i++) {
        jstring region = (jstring) env->GetObjectArrayElement(array, i);
        jobject locale = env->NewObject(localeClass, newLocale, empty, region);
        CountryInfo c;
        c.code = std::to_string(env->CallIntMethod(util, callingCode, region));
        c.name = str(env, (jstring) env->CallObjectMethod(locale, displayCountry, english));
        c.iso = str(env, region);
        c.id = str(env, (jstring) env->CallObjectMethod(locale, iso3));
        if (env->ExceptionCheck()) {
            env->ExceptionClear();
            c.id = "";
        }
        countries.push_back(c);
        env->DeleteLocalRef(region);
        env->DeleteLocalRef(locale);
    }
    std::sort(countries.begin(), countries.end(), [](const CountryInfo &a, const CountryInfo &b) { return a.iso < b.iso; });
    return countries;
}

// A calling code ("44") is prefixed to the number; any other code is taken as the region ("GB").
FormatPhoneNumberResult *formatPhoneNumber(JNIEnv *env, const std::string &code, jstring number) {
    FormatPhoneNumberResult *result = new FormatPhoneNumberResult();
    result->code = code;
    jclass utilClass;
    jobject util = phoneNumberUtil(env, &utilClass);
    bool callingCode = !code.empty() && code.find_first_not_of("0123456789") == std::string::npos;
    jstring text = callingCode ? jstr(env, "+" + code + str(env, number)) : number;
    jstring region = jstr(env, callingCode ? "ZZ" : code);
    jobject parsed = env->CallObjectMethod(util, env->GetMethodID(utilClass, "parse",
            "(Ljava/lang/CharSequence;Ljava/lang/String;)Lcom/google/i18n/phonenumbers/Phonenumber$PhoneNumber;"), text, region);
    if (env->ExceptionCheck()) {
        env->ExceptionClear();
        return result;
    }
    jclass formatClass = env->FindClass("com/google/i18n/phonenumbers/PhoneNumberUtil$PhoneNumberFormat");
    jobject international = env->GetStaticObjectField(formatClass, env->GetStaticFieldID(formatClass, "INTERNATIONAL",
            "Lcom/google/i18n/phonenumbers/PhoneNumberUtil$PhoneNumberFormat;"));
    result->number = str(env, (jstring) env->CallObjectMethod(util, env->GetMethodID(utilClass, "format",
            "(Lcom/google/i18n/phonenumbers/Phonenumber$PhoneNumber;Lcom/google/i18n/phonenumbers/PhoneNumberUtil$PhoneNumberFormat;)Ljava/lang/String;"),
            parsed, international));
    jclass numberClass = env->GetObjectClass(parsed);
    result->code = std::to_string(env->CallIntMethod(parsed, env->GetMethodID(numberClass, "getCountryCode", "()I")));
    return result;
}

std::string joined(const StringMap &m) {
    std::string s;
    for (const auto &pair : m)
        s += (s.empty() ? "" : ";") + pair.first + "=" + pair.second;
    return s;
}

int androidPriority(int severity) {
    switch (severity) {
        case 1: return 2;   // trace -> VERBOSE
        case 2: return 3;   // debug -> DEBUG
        case 4: return 4;   // info -> INFO
        case 8: return 5;   // warn -> WARN
        case 32: return 7;  // fatal -> ASSERT
        default: return 6;  // error and anything else -> ERROR
    }
}

}  // namespace

#define DS(ret, name) JNIEXPORT ret JNICALL Java_calvozo_services_data_1structures_data_1structuresJNI_##name
#define EV(ret, name) JNIEXPORT ret JNICALL Java_calvozo_services_events_1service_events_1serviceJNI_##name
#define FL(ret, name) JNIEXPORT ret JNICALL Java_calvozo_services_feedback_1logger_feedback_1loggerJNI_##name
#define PS(ret, name) JNIEXPORT ret JNICALL Java_calvozo_services_profile_1service_profile_1serviceJNI_##name
#define RS(ret, name) JNIEXPORT ret JNICALL Java_calvozo_services_registration_1service_registration_1serviceJNI_##name
#define SM(ret, name) JNIEXPORT ret JNICALL Java_calvozo_services_sdk_1service_1manager_sdk_1service_1managerJNI_##name

// The list-like natives shared by the three vector wrappers.
#define VECTOR(N, T) \
    RS(jlong, new_1##N##_1_1SWIG_10)(JNIEnv *, jclass) { return addr(new T()); } \
    RS(jlong, new_1##N##_1_1SWIG_11)(JNIEnv *, jclass, jlong n) { return addr(new T((size_t) n)); } \
    RS(jlong, N##_1size)(JNIEnv *, jclass, jlong p, jobject) { return ptr<T>(p)->size(); } \
    RS(jlong, N##_1capacity)(JNIEnv *, jclass, jlong p, jobject) { return ptr<T>(p)->capacity(); } \
    RS(void, N##_1reserve)(JNIEnv *, jclass, jlong p, jobject, jlong n) { ptr<T>(p)->reserve((size_t) n); } \
    RS(jboolean, N##_1isEmpty)(JNIEnv *, jclass, jlong p, jobject) { return ptr<T>(p)->empty(); } \
    RS(void, N##_1clear)(JNIEnv *, jclass, jlong p, jobject) { ptr<T>(p)->clear(); } \
    RS(void, delete_1##N)(JNIEnv *, jclass, jlong p) { delete ptr<T>(p); }

// The natives of a result type with one status code.
#define STATUS_RESULT(N, getter) \
    RS(jlong, new_1##N)(JNIEnv *, jclass, jint s) { return addr(status(s)); } \
    RS(jint, N##_1##getter)(JNIEnv *, jclass, jlong p, jobject) { return ptr<StatusResult>(p)->status; } \
    RS(void, delete_1##N)(JNIEnv *, jclass, jlong p) { delete ptr<StatusResult>(p); }

// The natives of a result callback director; its base handle_result does nothing.
#define CALLBACK(N) \
    RS(jlong, new_1##N)(JNIEnv *, jclass) { return addr(new Callback()); } \
    RS(void, N##_1director_1connect)(JNIEnv *env, jclass, jobject obj, jlong p, jboolean, jboolean weak) { connect(env, ptr<Callback>(p), obj, weak); } \
    RS(void, N##_1change_1ownership)(JNIEnv *env, jclass, jobject obj, jlong p, jboolean take) { changeOwnership(env, ptr<Callback>(p), obj, take); } \
    RS(void, N##_1handle_1result)(JNIEnv *, jclass, jlong, jobject, jlong, jobject, jlong, jobject) { } \
    RS(void, delete_1##N)(JNIEnv *env, jclass, jlong p) { disconnect(env, ptr<Callback>(p)); delete ptr<Callback>(p); }

extern "C" {

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *) {
    JNIEnv *env;
    if (vm->GetEnv((void **) &env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    gLog = (jclass) env->NewGlobalRef(env->FindClass("android/util/Log"));
    gLogPrintln = env->GetStaticMethodID(gLog, "println", "(ILjava/lang/String;Ljava/lang/String;)I");
    return JNI_VERSION_1_6;
}

// ---- data_structures

DS(jlong, new_1map_1string_1string_1_1SWIG_10)(JNIEnv *, jclass) { return addr(new StringMap()); }
DS(jlong, new_1map_1string_1string_1_1SWIG_11)(JNIEnv *, jclass, jlong other, jobject) {
    return addr(other ? new StringMap(*ptr<StringMap>(other)) : new StringMap());
}
DS(jlong, map_1string_1string_1size)(JNIEnv *, jclass, jlong p, jobject) { return ptr<StringMap>(p)->size(); }
DS(jboolean, map_1string_1string_1empty)(JNIEnv *, jclass, jlong p, jobject) { return ptr<StringMap>(p)->empty(); }
DS(void, map_1string_1string_1clear)(JNIEnv *, jclass, jlong p, jobject) { ptr<StringMap>(p)->clear(); }
DS(jstring, map_1string_1string_1get)(JNIEnv *env, jclass, jlong p, jobject, jstring key) {
    StringMap::iterator it = ptr<StringMap>(p)->find(str(env, key));
    if (it == ptr<StringMap>(p)->end()) {
        throwIndex(env, "key not found");
        return nullptr;
    }
    return jstr(env, it->second);
}
DS(void, map_1string_1string_1set)(JNIEnv *env, jclass, jlong p, jobject, jstring key, jstring value) {
    (*ptr<StringMap>(p))[str(env, key)] = str(env, value);
}
DS(void, map_1string_1string_1del)(JNIEnv *env, jclass, jlong p, jobject, jstring key) {
    if (ptr<StringMap>(p)->erase(str(env, key)) == 0)
        throwIndex(env, "key not found");
}
DS(jboolean, map_1string_1string_1has_1key)(JNIEnv *env, jclass, jlong p, jobject, jstring key) {
    return ptr<StringMap>(p)->count(str(env, key)) > 0;
}
DS(void, delete_1map_1string_1string)(JNIEnv *, jclass, jlong p) { delete ptr<StringMap>(p); }

DS(jint, kServiceResultCodeSuccess_1get)(JNIEnv *, jclass) { return 0; }
DS(jint, kServiceEventCodeUnknown_1get)(JNIEnv *, jclass) { return 0; }
DS(jint, kServiceStatusCodeWaiting_1get)(JNIEnv *, jclass) { return 0; }

DS(jlong, new_1ServiceResult_1_1SWIG_10)(JNIEnv *env, jclass, jint code, jstring reason, jlong parameters, jobject) {
    ServiceResult *r = new ServiceResult(resultOf(code, str(env, reason).c_str()));
    if (parameters) {
        r->parameters = *ptr<StringMap>(parameters);
        r->hasParameters = true;
    }
    return addr(r);
}
DS(jlong, new_1ServiceResult_1_1SWIG_11)(JNIEnv *env, jclass, jint code, jstring reason) {
    return addr(new ServiceResult(resultOf(code, str(env, reason).c_str())));
}
DS(jlong, new_1ServiceResult_1_1SWIG_12)(JNIEnv *, jclass, jint code) { return addr(new ServiceResult(resultOf(code, ""))); }
DS(jlong, new_1ServiceResult_1_1SWIG_13)(JNIEnv *, jclass) { return addr(new ServiceResult()); }
DS(void, delete_1ServiceResult)(JNIEnv *, jclass, jlong p) { delete ptr<ServiceResult>(p); }
DS(jboolean, ServiceResult_1success)(JNIEnv *, jclass, jlong p, jobject) { return ptr<ServiceResult>(p)->code == kSuccess; }
DS(jint, ServiceResult_1code)(JNIEnv *, jclass, jlong p, jobject) { return ptr<ServiceResult>(p)->code; }
DS(jstring, ServiceResult_1get_1reason)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<ServiceResult>(p)->reason); }
DS(jlong, ServiceResult_1parameters)(JNIEnv *, jclass, jlong p, jobject) {
    ServiceResult *r = ptr<ServiceResult>(p);
    return r->hasParameters ? addr(new StringMap(r->parameters)) : 0;
}
DS(jboolean, ServiceResult_1has_1parameters)(JNIEnv *, jclass, jlong p, jobject) { return ptr<ServiceResult>(p)->hasParameters; }
DS(jstring, ServiceResult_1get_1parameter)(JNIEnv *env, jclass, jlong p, jobject, jstring key) {
    StringMap &m = ptr<ServiceResult>(p)->parameters;
    StringMap::iterator it = m.find(str(env, key));
    return jstr(env, it == m.end() ? "" : it->second);
}

DS(jlong, new_1Context)(JNIEnv *, jclass) { return addr(new Context()); }
DS(void, Context_1director_1connect)(JNIEnv *env, jclass, jobject obj, jlong p, jboolean, jboolean weak) {
    connect(env, ptr<Context>(p), obj, weak);
}
DS(void, Context_1change_1ownership)(JNIEnv *env, jclass, jobject obj, jlong p, jboolean take) {
    changeOwnership(env, ptr<Context>(p), obj, take);
}
DS(void, delete_1Context)(JNIEnv *env, jclass, jlong p) { deleteContext(env, ptr<Context>(p)); }

// ---- events_service

EV(void, swig_1module_1init)(JNIEnv *env, jclass cls) {
    gEventsJNI = (jclass) env->NewGlobalRef(cls);
    gEventUp = env->GetStaticMethodID(cls, "SwigDirector_SdkEventsDelegateJava_event_received_from_sdk",
            "(Lcalvozo/services/events_service/SdkEventsDelegateJava;J)V");
}
EV(jint, RESULT_1get)(JNIEnv *, jclass) { return 0; }
EV(jint, ERROR_1get)(JNIEnv *, jclass) { return 1; }
EV(jint, PROGRESS_1get)(JNIEnv *, jclass) { return 2; }
EV(jint, EVENT_1get)(JNIEnv *, jclass) { return 3; }

EV(jlong, new_1SdkEvent_1_1SWIG_10)(JNIEnv *, jclass) { return addr(new SdkEvent()); }
EV(jlong, new_1SdkEvent_1_1SWIG_11)(JNIEnv *env, jclass, jint type, jint code, jstring content) {
    SdkEvent *e = new SdkEvent();
    e->type = type;
    e->code = code;
    e->content = str(env, content);
    return addr(e);
}
EV(void, delete_1SdkEvent)(JNIEnv *, jclass, jlong p) { delete ptr<SdkEvent>(p); }
EV(void, SdkEvent_1type_1set)(JNIEnv *, jclass, jlong p, jobject, jint type) { ptr<SdkEvent>(p)->type = type; }
EV(jint, SdkEvent_1type_1get)(JNIEnv *, jclass, jlong p, jobject) { return ptr<SdkEvent>(p)->type; }
EV(void, SdkEvent_1event_1code_1set)(JNIEnv *, jclass, jlong p, jobject, jint code) { ptr<SdkEvent>(p)->code = code; }
EV(jint, SdkEvent_1event_1code_1get)(JNIEnv *, jclass, jlong p, jobject) { return ptr<SdkEvent>(p)->code; }
EV(void, SdkEvent_1content_1set)(JNIEnv *env, jclass, jlong p, jobject, jstring content) { ptr<SdkEvent>(p)->content = str(env, content); }
EV(jstring, SdkEvent_1content_1get)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<SdkEvent>(p)->content); }
EV(jboolean, SdkEvent_1compare)(JNIEnv *, jclass, jlong p, jobject, jlong other, jobject) {
    SdkEvent *a = ptr<SdkEvent>(p), *b = ptr<SdkEvent>(other);
    return b && a->type == b->type && a->code == b->code && a->content == b->content;
}

EV(jlong, new_1SdkEventsDelegateJava)(JNIEnv *, jclass) {
    Delegate *d = new Delegate();
    gLiveDelegates.insert(d);
    return addr(d);
}
EV(void, SdkEventsDelegateJava_1director_1connect)(JNIEnv *env, jclass, jobject obj, jlong p, jboolean, jboolean weak) {
    connect(env, ptr<Delegate>(p), obj, weak);
}
EV(void, SdkEventsDelegateJava_1change_1ownership)(JNIEnv *env, jclass, jobject obj, jlong p, jboolean take) {
    changeOwnership(env, ptr<Delegate>(p), obj, take);
}
EV(void, SdkEventsDelegateJava_1event_1received_1from_1sdk)(JNIEnv *, jclass, jlong, jobject, jlong, jobject) { }
EV(void, SdkEventsDelegateJava_1event_1received_1from_1sdkSwigExplicitSdkEventsDelegateJava)(JNIEnv *, jclass, jlong, jobject, jlong, jobject) { }
EV(void, delete_1SdkEventsDelegateJava)(JNIEnv *env, jclass, jlong p) {
    gLiveDelegates.erase(ptr<Delegate>(p));
    disconnect(env, ptr<Delegate>(p));
    delete ptr<Delegate>(p);
}

EV(jboolean, EventsService_1add_1delegate)(JNIEnv *, jclass, jlong p, jobject, jlong delegate, jobject, jint code) {
    std::vector<Delegate *> &list = ptr<EventsService>(p)->core->delegates[code];
    if (!delegate || std::find(list.begin(), list.end(), ptr<Delegate>(delegate)) != list.end())
        return false;
    list.push_back(ptr<Delegate>(delegate));
    return true;
}
EV(jboolean, EventsService_1remove_1delegate)(JNIEnv *, jclass, jlong p, jobject, jlong delegate, jobject, jint code) {
    std::vector<Delegate *> &list = ptr<EventsService>(p)->core->delegates[code];
    std::vector<Delegate *>::iterator it = std::find(list.begin(), list.end(), ptr<Delegate>(delegate));
    if (it == list.end())
        return false;
    list.erase(it);
    return true;
}
EV(void, EventsService_1remove_1all_1delegates)(JNIEnv *, jclass, jlong p, jobject) { ptr<EventsService>(p)->core->delegates.clear(); }
EV(void, EventsService_1post_1sdk_1event)(JNIEnv *env, jclass, jlong p, jobject, jlong event, jobject) {
    if (!event)
        return;
    std::vector<Delegate *> list = ptr<EventsService>(p)->core->delegates[ptr<SdkEvent>(event)->code];
    for (Delegate *d : list) {
        jobject self = (gLiveDelegates.count(d) && d->self) ? env->NewLocalRef(d->self) : nullptr;
        if (self) {
            env->CallStaticVoidMethod(gEventsJNI, gEventUp, self, event);
            env->DeleteLocalRef(self);
        }
    }
}
EV(void, delete_1EventsService)(JNIEnv *, jclass, jlong p) { delete ptr<EventsService>(p); }

// ---- feedback_logger

FL(jlong, FeedbackLogger_1log_1feedback_1_1SWIG_10)(JNIEnv *env, jclass, jlong, jobject, jstring content, jlong metadata, jobject) {
    std::string text = str(env, content);
    if (text.empty())
        return addr(new ServiceResult(resultOf(kInvalidArguments, "empty feedback")));
    androidLog(env, 4, "feedback: " + text + (metadata ? " {" + joined(*ptr<StringMap>(metadata)) + "}" : ""));
    return addr(new ServiceResult());
}
FL(jlong, FeedbackLogger_1log_1feedback_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong p, jobject self, jstring content) {
    return Java_calvozo_services_feedback_1logger_feedback_1loggerJNI_FeedbackLogger_1log_1feedback_1_1SWIG_10(env, cls, p, self, content, 0, nullptr);
}
FL(void, delete_1FeedbackLogger)(JNIEnv *, jclass, jlong p) { delete ptr<FeedbackLogger>(p); }

// ---- profile_service

PS(jstring, Profile_1getUserAccountID)(JNIEnv *env, jclass, jlong p, jobject) {
    Account &a = *ptr<Profile>(p)->account;
    return jstr(env, a.state == VERIFIED ? a.accountId : "");
}
PS(void, delete_1Profile)(JNIEnv *, jclass, jlong p) { delete ptr<Profile>(p); }

// ---- registration_service

RS(void, swig_1module_1init)(JNIEnv *env, jclass cls) {
    gRegistrationJNI = (jclass) env->NewGlobalRef(cls);
    for (int i = 0; i < UP_COUNT; i++) {
        std::string name = std::string("SwigDirector_") + UpNames[i][1] + "_handle_result";
        std::string signature = std::string("(Lcalvozo/services/registration_service/") + UpNames[i][1] + ";JJ)V";
        gRegistrationUp[i] = env->GetStaticMethodID(cls, name.c_str(), signature.c_str());
    }
}

RS(jlong, new_1CountryInfo_1_1SWIG_10)(JNIEnv *env, jclass, jstring code, jstring name, jstring iso, jstring id) {
    return addr(new CountryInfo{ str(env, code), str(env, name), str(env, iso), str(env, id) });
}
RS(jlong, new_1CountryInfo_1_1SWIG_11)(JNIEnv *, jclass) { return addr(new CountryInfo()); }
RS(jstring, CountryInfo_1get_1country_1code)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<CountryInfo>(p)->code); }
RS(jstring, CountryInfo_1get_1country_1name)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<CountryInfo>(p)->name); }
RS(jstring, CountryInfo_1get_1country_1iso_1cc)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<CountryInfo>(p)->iso); }
RS(jstring, CountryInfo_1get_1country_1id)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<CountryInfo>(p)->id); }
RS(void, delete_1CountryInfo)(JNIEnv *, jclass, jlong p) { delete ptr<CountryInfo>(p); }

VECTOR(StrVec, StrVec)
RS(void, StrVec_1add)(JNIEnv *env, jclass, jlong p, jobject, jstring x) { ptr<StrVec>(p)->push_back(str(env, x)); }
RS(jstring, StrVec_1get)(JNIEnv *env, jclass, jlong p, jobject, jint i) {
    return inRange(env, ptr<StrVec>(p), i) ? jstr(env, (*ptr<StrVec>(p))[i]) : nullptr;
}
RS(void, StrVec_1set)(JNIEnv *env, jclass, jlong p, jobject, jint i, jstring x) {
    if (inRange(env, ptr<StrVec>(p), i))
        (*ptr<StrVec>(p))[i] = str(env, x);
}

VECTOR(CountryInfoVector, CountryInfoVector)
RS(void, CountryInfoVector_1add)(JNIEnv *, jclass, jlong p, jobject, jlong x, jobject) {
    ptr<CountryInfoVector>(p)->push_back(x ? *ptr<CountryInfo>(x) : CountryInfo());
}
RS(jlong, CountryInfoVector_1get)(JNIEnv *env, jclass, jlong p, jobject, jint i) {
    return inRange(env, ptr<CountryInfoVector>(p), i) ? addr(new CountryInfo((*ptr<CountryInfoVector>(p))[i])) : 0;
}
RS(void, CountryInfoVector_1set)(JNIEnv *env, jclass, jlong p, jobject, jint i, jlong x, jobject) {
    if (inRange(env, ptr<CountryInfoVector>(p), i))
        (*ptr<CountryInfoVector>(p))[i] = x ? *ptr<CountryInfo>(x) : CountryInfo();
}

VECTOR(RegistrationProfileVectorConst, RegistrationProfileVector)
RS(void, RegistrationProfileVectorConst_1add)(JNIEnv *, jclass, jlong p, jobject, jlong x, jobject) {
    ptr<RegistrationProfileVector>(p)->push_back(x ? *ptr<RegistrationProfile>(x) : RegistrationProfile());
}
RS(jlong, RegistrationProfileVectorConst_1get)(JNIEnv *env, jclass, jlong p, jobject, jint i) {
    return inRange(env, ptr<RegistrationProfileVector>(p), i) ? addr(new RegistrationProfile((*ptr<RegistrationProfileVector>(p))[i])) : 0;
}
RS(void, RegistrationProfileVectorConst_1set)(JNIEnv *env, jclass, jlong p, jobject, jint i, jlong x, jobject) {
    if (inRange(env, ptr<RegistrationProfileVector>(p), i))
        (*ptr<RegistrationProfileVector>(p))[i] = x ? *ptr<RegistrationProfile>(x) : RegistrationProfile();
}

RS(jlong, new_1RegistrationInfo)(JNIEnv *env, jclass, jstring first, jstring last, jlong country, jobject, jstring phone, jstring email) {
    return addr(new RegistrationInfo{ str(env, first), str(env, last), country ? *ptr<CountryInfo>(country) : CountryInfo(),
            str(env, phone), str(env, email) });
}
RS(jstring, RegistrationInfo_1get_1first_1name)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationInfo>(p)->first); }
RS(jstring, RegistrationInfo_1get_1last_1name)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationInfo>(p)->last); }
RS(jlong, RegistrationInfo_1get_1country_1code)(JNIEnv *, jclass, jlong p, jobject) { return addr(new CountryInfo(ptr<RegistrationInfo>(p)->country)); }
RS(jstring, RegistrationInfo_1get_1phone_1number)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationInfo>(p)->phone); }
RS(jstring, RegistrationInfo_1get_1email)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationInfo>(p)->email); }
RS(void, delete_1RegistrationInfo)(JNIEnv *, jclass, jlong p) { delete ptr<RegistrationInfo>(p); }

RS(jlong, new_1RegistrationProfile)(JNIEnv *env, jclass, jstring id, jstring first, jstring last, jstring picture, jstring email,
        jstring phone, jlong country, jobject, jstring secret) {
    return addr(new RegistrationProfile{ str(env, id), str(env, first), str(env, last), str(env, picture), str(env, email),
            str(env, phone), country ? *ptr<CountryInfo>(country) : CountryInfo(), str(env, secret) });
}
RS(jstring, RegistrationProfile_1get_1account_1id)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationProfile>(p)->accountId); }
RS(jstring, RegistrationProfile_1get_1first_1name)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationProfile>(p)->first); }
RS(jstring, RegistrationProfile_1get_1last_1name)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationProfile>(p)->last); }
RS(jstring, RegistrationProfile_1get_1profile_1picture_1url)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationProfile>(p)->pictureUrl); }
RS(jstring, RegistrationProfile_1get_1email)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationProfile>(p)->email); }
RS(jstring, RegistrationProfile_1get_1phone_1number)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationProfile>(p)->phone); }
RS(jlong, RegistrationProfile_1get_1country_1info)(JNIEnv *, jclass, jlong p, jobject) { return addr(new CountryInfo(ptr<RegistrationProfile>(p)->country)); }
RS(jstring, RegistrationProfile_1get_1cloud_1secret)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<RegistrationProfile>(p)->cloudSecret); }
RS(void, delete_1RegistrationProfile)(JNIEnv *, jclass, jlong p) { delete ptr<RegistrationProfile>(p); }

RS(jlong, new_1FormatPhoneNumberResult)(JNIEnv *env, jclass, jstring code, jstring number) {
    return addr(new FormatPhoneNumberResult{ str(env, code), str(env, number) });
}
RS(jstring, FormatPhoneNumberResult_1get_1country_1code)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<FormatPhoneNumberResult>(p)->code); }
RS(jstring, FormatPhoneNumberResult_1get_1formatted_1number)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<FormatPhoneNumberResult>(p)->number); }
RS(void, delete_1FormatPhoneNumberResult)(JNIEnv *, jclass, jlong p) { delete ptr<FormatPhoneNumberResult>(p); }

RS(jlong, new_1FetchCountryCodesResult)(JNIEnv *, jclass, jlong countries, jobject) {
    FetchCountryCodesResult *r = new FetchCountryCodesResult();
    if (countries)
        r->countries = *ptr<CountryInfoVector>(countries);
    return addr(r);
}
RS(jlong, FetchCountryCodesResult_1get_1countries)(JNIEnv *, jclass, jlong p, jobject) {
    return addr(new CountryInfoVector(ptr<FetchCountryCodesResult>(p)->countries));
}
RS(void, delete_1FetchCountryCodesResult)(JNIEnv *, jclass, jlong p) { delete ptr<FetchCountryCodesResult>(p); }

RS(jlong, new_1FetchRegistrationProfilesResult)(JNIEnv *, jclass, jlong profiles, jobject) {
    FetchRegistrationProfilesResult *r = new FetchRegistrationProfilesResult();
    if (profiles)
        r->profiles = *ptr<RegistrationProfileVector>(profiles);
    return addr(r);
}
RS(jlong, FetchRegistrationProfilesResult_1get_1profiles)(JNIEnv *, jclass, jlong p, jobject) {
    return addr(new RegistrationProfileVector(ptr<FetchRegistrationProfilesResult>(p)->profiles));
}
RS(void, delete_1FetchRegistrationProfilesResult)(JNIEnv *, jclass, jlong p) { delete ptr<FetchRegistrationProfilesResult>(p); }

STATUS_RESULT(RegisterAccountResult, get_1status)
STATUS_RESULT(UpdateProfileResult, get_1status_1code)
STATUS_RESULT(ValidateAccountResult, get_1validated_1status_1code)

RS(jlong, new_1RequestVerifyAccountResult)(JNIEnv *, jclass, jint s, jint retry) { return addr(new RequestVerifyAccountResult{ s, retry }); }
RS(jint, RequestVerifyAccountResult_1get_1status)(JNIEnv *, jclass, jlong p, jobject) { return ptr<RequestVerifyAccountResult>(p)->status; }
RS(jint, RequestVerifyAccountResult_1get_1seconds_1until_1next_1retry)(JNIEnv *, jclass, jlong p, jobject) {
    return ptr<RequestVerifyAccountResult>(p)->retry;
}
RS(void, delete_1RequestVerifyAccountResult)(JNIEnv *, jclass, jlong p) { delete ptr<RequestVerifyAccountResult>(p); }

RS(jlong, new_1VerificationInfo)(JNIEnv *env, jclass, jstring code) { return addr(new VerificationInfo{ str(env, code) }); }
RS(jstring, VerificationInfo_1get_1verification_1code)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<VerificationInfo>(p)->code); }
RS(void, delete_1VerificationInfo)(JNIEnv *, jclass, jlong p) { delete ptr<VerificationInfo>(p); }

RS(jlong, new_1VerifyAccountResult)(JNIEnv *env, jclass, jint s, jstring id, jstring first, jstring last) {
    return addr(new VerifyAccountResult{ s, str(env, id), str(env, first), str(env, last) });
}
RS(jint, VerifyAccountResult_1get_1status)(JNIEnv *, jclass, jlong p, jobject) { return ptr<VerifyAccountResult>(p)->status; }
RS(jstring, VerifyAccountResult_1get_1account_1id)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<VerifyAccountResult>(p)->accountId); }
RS(jstring, VerifyAccountResult_1get_1first_1name)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<VerifyAccountResult>(p)->first); }
RS(jstring, VerifyAccountResult_1get_1last_1name)(JNIEnv *env, jclass, jlong p, jobject) { return jstr(env, ptr<VerifyAccountResult>(p)->last); }
RS(void, delete_1VerifyAccountResult)(JNIEnv *, jclass, jlong p) { delete ptr<VerifyAccountResult>(p); }

CALLBACK(FetchRegistrationProfilesResultServiceCallback)
CALLBACK(RegisterAccountResultServiceCallback)
CALLBACK(RequestVerifyAccountResultServiceCallback)
CALLBACK(VerifyAccountResultServiceCallback)
CALLBACK(UpdateProfileResultServiceCallback)
CALLBACK(ValidateAccountResultServiceCallback)

RS(jlong, Registration_1fetch_1country_1codes)(JNIEnv *env, jclass, jlong, jobject) {
    FetchCountryCodesResult *r = new FetchCountryCodesResult();
    r->countries = supportedCountries(env);
    return addr(r);
}
RS(jlong, Registration_1format_1phone_1number)(JNIEnv *env, jclass, jlong, jobject, jstring code, jstring number) {
    return addr(formatPhoneNumber(env, str(env, code), number));
}
RS(jboolean, Registration_1is_1registered)(JNIEnv *, jclass, jlong p, jobject) { return ptr<Registration>(p)->account->state == VERIFIED; }

RS(void, Registration_1register_1new_1account)(JNIEnv *env, jclass, jlong p, jobject, jlong info, jobject, jlong callback, jobject) {
    Account &a = *ptr<Registration>(p)->account;
    if (!info)
        return answer(env, callback, UP_REGISTER, status(0), resultOf(kInvalidArguments, "no registration info"));
    if (a.state == VERIFIED)
        return answer(env, callback, UP_REGISTER, status(1), ServiceResult());  // AlreadyAuthenticated
    a = Account();
    a.state = WAITING;
    a.info = *ptr<RegistrationInfo>(info);
    androidLog(env, 4, "registration: account +" + a.info.country.code + " " + a.info.phone + " waits for verification");
    answer(env, callback, UP_REGISTER, status(2), ServiceResult());  // WaitingForVerification
}

RS(void, Registration_1register_1existing_1profile)(JNIEnv *env, jclass, jlong p, jobject, jlong profile, jobject, jlong callback, jobject) {
    Account &a = *ptr<Registration>(p)->account;
    if (!profile)
        return answer(env, callback, UP_REGISTER, status(0), resultOf(kInvalidArguments, "no profile"));
    RegistrationProfile &rp = *ptr<RegistrationProfile>(profile);
    a = Account();
    a.state = VERIFIED;
    a.accountId = rp.accountId;
    a.info = RegistrationInfo{ rp.first, rp.last, rp.country, rp.phone, rp.email };
    answer(env, callback, UP_REGISTER, status(3), ServiceResult());  // RegistrationSuccess
}

RS(void, Registration_1request_1verify_1account)(JNIEnv *env, jclass, jlong p, jobject, jlong callback, jobject) {
    Account &a = *ptr<Registration>(p)->account;
    if (a.state == NONE)
        return answer(env, callback, UP_REQUEST_VERIFY, new RequestVerifyAccountResult(), resultOf(kNotProvisioned, "no account registered"));
    if (a.state == VERIFIED)
        return answer(env, callback, UP_REQUEST_VERIFY, new RequestVerifyAccountResult{ 1, 0 }, ServiceResult());  // AccountVerified
    time_t now = time(nullptr);
    if (!a.sentCode.empty() && now - a.codeSentAt < RETRY_SECONDS)  // RetryNotPermittedYet
        return answer(env, callback, UP_REQUEST_VERIFY, new RequestVerifyAccountResult{ 3, (int) (RETRY_SECONDS - (now - a.codeSentAt)) }, ServiceResult());
    a.sentCode = a.info.phone.size() > 4 ? a.info.phone.substr(a.info.phone.size() - 4) : a.info.phone;
    a.codeSentAt = now;
    a.wrongCodes = 0;
    androidLog(env, 4, "registration: verification code sent to +" + a.info.country.code + " " + a.info.phone);
    answer(env, callback, UP_REQUEST_VERIFY, new RequestVerifyAccountResult{ 2, RETRY_SECONDS }, ServiceResult());  // CodeSent
}

RS(void, Registration_1verify_1account)(JNIEnv *env, jclass, jlong p, jobject, jlong info, jobject, jlong callback, jobject) {
    Account &a = *ptr<Registration>(p)->account;
    if (a.state == VERIFIED)  // AccountVerified
        return answer(env, callback, UP_VERIFY, new VerifyAccountResult{ 1, a.accountId, a.info.first, a.info.last }, ServiceResult());
    if (a.sentCode.empty())  // NotValid
        return answer(env, callback, UP_VERIFY, new VerifyAccountResult{ 2, "", "", "" }, resultOf(kNotProvisioned, "no code sent"));
    if (a.wrongCodes >= MAX_WRONG_CODES)  // MaxAttemptsExceeded
        return answer(env, callback, UP_VERIFY, new VerifyAccountResult{ 4, "", "", "" }, ServiceResult());
    if (!info || ptr<VerificationInfo>(info)->code != a.sentCode) {
        a.wrongCodes++;
        return answer(env, callback, UP_VERIFY, new VerifyAccountResult{ 2, "", "", "" }, ServiceResult());  // NotValid
    }
    a.state = VERIFIED;
    a.accountId = a.info.country.code + a.info.phone;
    answer(env, callback, UP_VERIFY, new VerifyAccountResult{ 1, a.accountId, a.info.first, a.info.last }, ServiceResult());
}

RS(void, Registration_1validate_1account)(JNIEnv *env, jclass, jlong p, jobject, jlong callback, jobject) {
    AccountState state = ptr<Registration>(p)->account->state;
    // RegistrationRequired, WaitingForVerification or ValidationSuccess
    answer(env, callback, UP_VALIDATE, status(state == NONE ? 1 : state == WAITING ? 2 : 3), ServiceResult());
}

RS(void, Registration_1update_1profile)(JNIEnv *env, jclass, jlong p, jobject, jlong info, jobject, jlong callback, jobject) {
    Account &a = *ptr<Registration>(p)->account;
    if (a.state == NONE)
        return answer(env, callback, UP_UPDATE, status(0), resultOf(kNotAuthenticated, "no account registered"));
    if (a.state == WAITING)
        return answer(env, callback, UP_UPDATE, status(2), ServiceResult());  // WaitingForVerification
    if (!info)
        return answer(env, callback, UP_UPDATE, status(0), resultOf(kInvalidArguments, "no registration info"));
    a.info = *ptr<RegistrationInfo>(info);
    answer(env, callback, UP_UPDATE, status(1), ServiceResult());  // ProfileUpdated
}

RS(void, Registration_1fetch_1registration_1profiles)(JNIEnv *env, jclass, jlong p, jobject, jlong callback, jobject) {
    Account &a = *ptr<Registration>(p)->account;
    FetchRegistrationProfilesResult *r = new FetchRegistrationProfilesResult();
    if (a.state == VERIFIED)
        r->profiles.push_back(profileOf(a));
    answer(env, callback, UP_PROFILES, r, ServiceResult());
}
RS(void, delete_1Registration)(JNIEnv *, jclass, jlong p) { delete ptr<Registration>(p); }

// ---- sdk_service_manager

SM(jlong, SdkServiceManagerSwigTemplate_1create)(JNIEnv *, jclass) { return addr(new Manager()); }
SM(jlong, SdkServiceManagerSwigTemplate_1start_1services_1_1SWIG_10)(JNIEnv *env, jclass, jlong p, jobject, jlong metadata, jobject) {
    ptr<Manager>(p)->running = true;
    androidLog(env, 4, "services started" + (metadata ? " {" + joined(*ptr<StringMap>(metadata)) + "}" : std::string()));
    return addr(new ServiceResult());
}
SM(jlong, SdkServiceManagerSwigTemplate_1start_1services_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong p, jobject self) {
    return Java_calvozo_services_sdk_1service_1manager_sdk_1service_1managerJNI_SdkServiceManagerSwigTemplate_1start_1services_1_1SWIG_10(env, cls, p, self, 0, nullptr);
}
SM(jlong, SdkServiceManagerSwigTemplate_1stop_1services)(JNIEnv *env, jclass, jlong p, jobject) {
    if (!ptr<Manager>(p)->running)
        return addr(new ServiceResult(resultOf(kNotRunning, "services are not running")));
    ptr<Manager>(p)->running = false;
    androidLog(env, 4, "services stopped");
    return addr(new ServiceResult());
}
SM(jlong, SdkServiceManagerSwigTemplate_1add_1request)(JNIEnv *env, jclass, jlong p, jobject, jlong context, jobject) {
    Manager *m = ptr<Manager>(p);
    if (!context)
        return 0;
    m->requests[m->nextRequestId] = copyContext(env, ptr<Context>(context));
    return m->nextRequestId++;
}
SM(jlong, SdkServiceManagerSwigTemplate_1get_1context_1for_1request)(JNIEnv *env, jclass, jlong p, jobject, jlong id) {
    std::map<jlong, Context *>::iterator it = ptr<Manager>(p)->requests.find(id);
    return it == ptr<Manager>(p)->requests.end() ? 0 : addr(copyContext(env, it->second));
}
SM(jlong, SdkServiceManagerSwigTemplate_1remove_1request)(JNIEnv *, jclass, jlong p, jobject, jlong id) {
    std::map<jlong, Context *>::iterator it = ptr<Manager>(p)->requests.find(id);
    if (it == ptr<Manager>(p)->requests.end())
        return 0;
    Context *c = it->second;
    ptr<Manager>(p)->requests.erase(it);
    return addr(c);
}
SM(jlong, SdkServiceManagerSwigTemplate_1get_1feedback_1logger_1service)(JNIEnv *, jclass, jlong p, jobject) {
    return ptr<Manager>(p)->running ? addr(new FeedbackLogger()) : 0;
}
SM(jlong, SdkServiceManagerSwigTemplate_1get_1profile_1service)(JNIEnv *, jclass, jlong p, jobject) {
    return ptr<Manager>(p)->running ? addr(new Profile{ ptr<Manager>(p)->account }) : 0;
}
SM(jlong, SdkServiceManagerSwigTemplate_1get_1registration_1service)(JNIEnv *, jclass, jlong p, jobject) {
    return ptr<Manager>(p)->running ? addr(new Registration{ ptr<Manager>(p)->account }) : 0;
}
SM(jlong, SdkServiceManagerSwigTemplate_1get_1events_1service)(JNIEnv *, jclass, jlong p, jobject) {
    return ptr<Manager>(p)->running ? addr(new EventsService{ ptr<Manager>(p)->events }) : 0;
}
SM(void, delete_1SdkServiceManagerSwigTemplate)(JNIEnv *env, jclass, jlong p) {
    for (auto &request : ptr<Manager>(p)->requests)
        deleteContext(env, request.second);
    delete ptr<Manager>(p);
}

// ---- com.prisatro drivers

JNIEXPORT void JNICALL Java_com_prisatro_util_Log_logInternal(JNIEnv *env, jclass, jint priority, jint moduleId, jstring message) {
    androidLog(env, androidPriority(priority), "moduleId: " + std::to_string(moduleId) + " : " + str(env, message));
}
JNIEXPORT jboolean JNICALL Java_com_prisatro_util_Log_enabledInternal(JNIEnv *, jclass, jint priority, jint) {
    return priority >= 2;  // debug and above
}
JNIEXPORT jboolean JNICALL Java_com_prisatro_util_Log_addWriter(JNIEnv *env, jclass, jstring name) {
    return gWriters.insert(str(env, name)).second;
}
JNIEXPORT jboolean JNICALL Java_com_prisatro_util_Log_removeWriter(JNIEnv *env, jclass, jstring name) {
    return gWriters.erase(str(env, name)) > 0;
}
JNIEXPORT jboolean JNICALL Java_com_prisatro_util_Log_gzCompressFile(JNIEnv *env, jclass, jstring source, jstring destination, jint level) {
    FILE *in = fopen(str(env, source).c_str(), "rb");
    if (!in)
        return false;
    char mode[8];
    snprintf(mode, sizeof mode, "wb%d", level < 0 || level > 9 ? 6 : (int) level);
    gzFile out = gzopen(str(env, destination).c_str(), mode);
    bool ok = out != nullptr;
    char buffer[8192];
    size_t n;
    while (ok && (n = fread(buffer, 1, sizeof buffer, in)) > 0)
        ok = gzwrite(out, buffer, (unsigned) n) == (int) n;
    ok = !ferror(in) && ok;
    fclose(in);
    if (out)
        ok = gzclose(out) == Z_OK && ok;
    return ok;
}

JNIEXPORT void JNICALL Java_com_prisatro_localstorage_LocalStorage_setDirs(JNIEnv *env, jclass, jstring dataDir, jstring cacheDir,
        jstring storageDir, jboolean upgrade) {
    gDataDir = str(env, dataDir);
    gCacheDir = str(env, cacheDir);
    gStorageDir = str(env, storageDir);
    gUpgrade = upgrade;
    androidLog(env, 4, "setDirs data=" + gDataDir + " cache=" + gCacheDir + " storage=" + gStorageDir + " upgrade=" + (gUpgrade ? "true" : "false"));
}

JNIEXPORT void JNICALL Java_com_prisatro_network_Network_sendNetworkChangeMessage(JNIEnv *env, jobject) {
    androidLog(env, 4, "sendNetworkChangeMessage");
}

JNIEXPORT void JNICALL Java_com_prisatro_telephony_Telephony_onStateChangedNative(JNIEnv *env, jobject, jint state) {
    androidLog(env, 4, "onStateChangedNative " + std::to_string(state));
}
JNIEXPORT void JNICALL Java_com_prisatro_telephony_Telephony_onSmsSentNative(JNIEnv *env, jclass, jint serial, jboolean result,
        jint errorCode, jstring address) {
    androidLog(env, 4, "onSmsSentNative serial=" + std::to_string(serial) + " result=" + (result ? "true" : "false") +
            " error=" + std::to_string(errorCode) + " to " + str(env, address));
}

JNIEXPORT jstring JNICALL Java_com_prisatro_util_TangoEnvironment_getEnvironmentName(JNIEnv *env, jclass) { return jstr(env, "standin"); }
JNIEXPORT jstring JNICALL Java_com_prisatro_util_TangoEnvironment_getCitiesDbUrl(JNIEnv *env, jclass) {
    return jstr(env, "http://localhost:8080/cities.db");
}
JNIEXPORT jstring JNICALL Java_com_prisatro_util_TangoEnvironment_sdkIpcRegServerPackageName(JNIEnv *env, jclass) {
    return jstr(env, "com.example.registration");
}

}  // extern "C"
