/*
 * Defines the integer module ids that Log passes as moduleId to logInternal and writes into
 * Android log lines. Log extends this class, so it can name these ids, such as tango_client,
 * without qualification. Every constant is a compile-time constant, so classes that reference one
 * get the value copied in when they are compiled.
 */
package com.prisatro.util;

public class LogModule {
    /**
     * Ids run without gaps from 0 here to 256 at ui_event, and Java code neither checks nor maps
     * them: Log forwards the int exactly as given.
     */
    public static final int testing = 0;
	public static final int testing_notice = 1;
	public static final int test = 2;
	public static final int testing_client = 3;
	public static final int AudioProcessor = 4;
	public static final int AudioUnitWrapper = 5;
	public static final int BufferChain = 6;
	public static final int FrameAllocator = 7;
	public static final int FramePresenter = 8;
	public static final int H264Decoder = 9;
	public static final int H264Encoder = 10;
	public static final int HandleTable = 11;
	public static final int JitterBuffer = 12;
	public static final int LowBandwidthTrigger = 13;
	public static final int PacketDrop = 14;
	public static final int RTPDepacketizer = 15;
	public static final int RTPPacket = 16;
	public static final int RTPPacketizer = 17;
	public static final int RTSPServer = 18;
	public static final int Renderer = 19;
	public static final int ScreenManager = 20;
	public static final int VideoBitRate = 21;
	public static final int VideoCapture = 22;
	public static final int VideoCaptureData = 23;
	public static final int VideoPlayPipeline = 24;
	public static final int VideoPresenter = 25;
	public static final int VideoRateController = 26;
	public static final int acapture = 27;
	public static final int account_info = 28;
	public static final int acme = 29;
	public static final int advertisement = 30;
	public static final int aec_controller = 31;
	/**
	 * Log inherits this field, so inside Log a bare android in expression context would mean this
	 * int rather than the package; Log's own code names android only in its fully qualified
	 * import, which is unaffected.
	 */
	public static final int android = 32;
	public static final int android_jni = 33;
	public static final int aplay = 34;
	public static final int app_state = 35;
	public static final int appengine = 36;
	public static final int aroute = 37;
	public static final int atm = 38;
	public static final int audioAECAlignedInputFarEndDump = 39;
	public static final int audioAECAlignedInputNearEndDump = 40;
	public static final int audioAECInputFarEndDump = 41;
	public static final int audioAECInputNearEndDump = 42;
	public static final int audioAECOutputDump = 43;
	public static final int audioAGCOutputDump = 44;
	public static final int audioDecoderOutputDump = 45;
	public static final int audioHPFInputDump = 46;
	public static final int audioHPFOutputDump = 47;
	public static final int audioNSOutputDump = 48;
	public static final int audioRcvPipelineOut = 49;
	public static final int audioTxPipelineIn = 50;
	public static final int audio_engine = 51;
	public static final int audio_pipeline = 52;
	public static final int audio_play = 53;
	public static final int audio_rec = 54;
	public static final int audio_track = 55;
	public static final int audiomode = 56;
	public static final int auth_http = 57;
	public static final int auth_token = 58;
	public static final int automator = 59;
	public static final int avi = 60;
	public static final int avplay = 61;
	public static final int avrec = 62;
	public static final int background_task_mgmt = 63;
	public static final int bi_events_logging = 64;
	public static final int bluetooth_le = 65;
	public static final int cafe = 66;
	public static final int call_state = 67;
	public static final int camera_mgr = 68;
	public static final int channels = 69;
	public static final int commerce = 70;
	public static final int stickers = 71;
	public static final int games = 72;
	public static final int circ = 73;
	public static final int cloud_storage = 74;
	public static final int connectivity = 75;
	public static final int contacts = 76;
	public static final int cpu_ctrl = 77;
	public static final int crypto = 78;
	public static final int d3d = 79;
	public static final int demuxer = 80;
	public static final int discovery = 81;
	public static final int dispatcher_thread = 82;
	public static final int dns_resolver = 83;
	public static final int driver = 84;
	public static final int dynamic_cfg = 85;
	public static final int engine_capture = 86;
	public static final int engine_render = 87;
	public static final int externalapp_info = 88;
	public static final int facade = 89;
	public static final int fb = 90;
	public static final int file_transfer = 91;
	public static final int force_idr = 92;
	public static final int game = 93;
	public static final int game_invite = 94;
	public static final int game_service = 95;
	public static final int global_config = 96;
	public static final int h264InDump = 97;
	public static final int h264OutDump = 98;
	public static final int h264_capture = 99;
	public static final int h264_renderer = 100;
	public static final int http = 101;
	public static final int http_details = 102;
	public static final int http_mock = 103;
	public static final int http_request_test = 104;
	public static final int http_stats_collector = 105;
	public static final int httpme = 106;
	public static final int init = 107;
	public static final int instrument = 108;
	public static final int instrument_abort = 109;
	public static final int ios_run_loop_observer = 110;
	public static final int ipc_comm = 111;
	public static final int iphone = 112;
	public static final int iphone_contact = 113;
	public static final int jingle = 114;
	public static final int local_storage = 115;
	public static final int localization_utility = 116;
	public static final int logA = 117;
	public static final int logB = 118;
	/**
	 * This field shares its name with Log's native method logInternal, but Java keeps fields and
	 * methods in separate namespaces, so logInternal(...) in Log still calls the method.
	 */
	public static final int logInternal = 119;
	public static final int log_reporter = 120;
	public static final int lua = 121;
	public static final int lua_gl = 122;
	public static final int lua_script = 123;
	public static final int media_cache = 124;
	public static final int messaging = 125;
	public static final int moai = 126;
	public static final int mp4_demuxer = 127;
	public static final int mp4_muxer = 128;
	public static final int muxer = 129;
	public static final int native_thread_priority = 130;
	public static final int network = 131;
	public static final int p2p = 132;
	public static final int performance = 133;
	public static final int performance_ui = 134;
	public static final int phone_formatter = 135;
	public static final int pipeline = 136;
	public static final int pj = 137;
	public static final int player_info = 138;
	public static final int player_mini_profile = 139;
	public static final int postcall = 140;
	public static final int pr = 141;
	public static final int product = 142;
	public static final int profile_encoder = 143;
	public static final int profile_packetizer = 144;
	public static final int profile_rotation = 145;
	public static final int property_tree = 146;
	public static final int protobuf = 147;
	public static final int pstnout = 148;
	public static final int python_bindings = 149;
	public static final int python_client = 150;
	public static final int python_system = 151;
	public static final int qosctrl = 152;
	public static final int recommend = 153;
	public static final int registration = 154;
	public static final int rtp2h264 = 155;
	public static final int rtp2tiff = 156;
	public static final int rtpplay = 157;
	public static final int s1 = 158;
	public static final int scream = 159;
	public static final int chat_game = 160;
	public static final int sdk_adobe = 161;
	public static final int sdk_feed = 162;
	public static final int sdk_gifting = 163;
	public static final int sdk_http_cmd = 164;
	public static final int sdk_impl = 165;
	public static final int sdk_logger = 166;
	public static final int sdk_message_send = 167;
	public static final int sdk_op = 168;
	public static final int sdk_contacts = 169;
	public static final int sdk_session = 170;
	public static final int sdk_support = 171;
	public static final int sdk_support_sm = 172;
	public static final int sdk_testing_client = 173;
	public static final int sdk_token_fetcher = 174;
	public static final int sdk_upload = 175;
	public static final int sdk_widget = 176;
	public static final int sdk_services = 177;
	public static final int sdk_console = 178;
	public static final int server_owned_config = 179;
	public static final int server_owned_impl_selector = 180;
	public static final int sdk_stats_collector = 181;
	public static final int sdk_dispatcher_thread = 182;
	public static final int shop = 183;
	public static final int sns = 184;
	public static final int soundeff = 185;
	public static final int spotify = 186;
	public static final int state_machine = 187;
	public static final int stats = 188;
	public static final int stats_collector = 189;
	public static final int stopwatch = 190;
	public static final int store = 191;
	public static final int stress_test = 192;
	public static final int swift_call_state = 193;
	public static final int swift_client = 194;
	public static final int swift_common = 195;
	public static final int swift_ctrl_packet = 196;
	public static final int swift_data_packet = 197;
	public static final int swift_server = 198;
	public static final int swift_server_list_mgr = 199;
	public static final int swift_server_locator = 200;
	public static final int swift_server_locator_network = 201;
	public static final int swift_server_routing_table = 202;
	public static final int swift_state_machine = 203;
	/**
	 * Log uses this id for every tag-based overload and as the module passed to enabledInternal by
	 * Log.enabled.
	 */
	public static final int tango_client = 204;
	public static final int tango_media_state = 205;
	public static final int tango_push = 206;
	public static final int tango_testing_client = 207;
	public static final int tc = 208;
	public static final int telephony = 209;
	public static final int thread_pool = 210;
	public static final int thread_post = 211;
	public static final int thread_prio = 212;
	public static final int thread_priority = 213;
	public static final int tiff = 214;
	public static final int tngaccessor = 215;
	public static final int tngdump = 216;
	public static final int tngparser = 217;
	public static final int transcoder = 218;
	public static final int trigger_crash = 219;
	public static final int two_way_view = 220;
	public static final int udp_sender = 221;
	public static final int ui_state = 222;
	public static final int ui_thread_dispatcher = 223;
	public static final int unity_jni = 224;
	public static final int usersettings = 225;
	public static final int util = 226;
	public static final int vcapture = 227;
	public static final int vgood = 228;
	public static final int video_pipeline = 229;
	public static final int video_pipeline_capture = 230;
	public static final int video_pipeline_render = 231;
	public static final int video_playback = 232;
	public static final int video_ringback = 233;
	public static final int video_track = 234;
	public static final int videoio = 235;
	public static final int videophone = 236;
	public static final int videoprep = 237;
	public static final int vmail = 238;
	public static final int voip_socket = 239;
	public static final int vplay = 240;
	public static final int webRTC = 241;
	public static final int webrtcApmDebugRecording = 242;
	public static final int webrtcRtpDump = 243;
	public static final int welcome = 244;
	public static final int widget = 245;
	public static final int win_engine = 246;
	public static final int win_msg = 247;
	public static final int win_phone = 248;
	public static final int win_ui = 249;
	public static final int xmitter = 250;
	public static final int breadcrumbs = 251;
	public static final int udp_tunnel = 252;
	public static final int rooms = 253;
	public static final int tangodata = 254;
	public static final int commonmedia = 255;
    /**
     * Because the values are copied into compiled callers, renumbering existing ids leaves
     * already-compiled code with the old numbers; appending after 256 keeps current ids stable.
     */
    public static final int ui_event = 256;
}
