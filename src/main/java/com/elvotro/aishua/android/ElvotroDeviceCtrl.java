/*
 * Singleton front end that implements BaseDevice on top of one CSwiperDriver. Each request stores
 * its listener and starts a worker thread given this object and, for reads, a handler.
 * broadcastState sends a package-scoped broadcast of the "com.elvotro.cswiper.Recording" action,
 * which ServiceReceiver dispatches to a stored listener according to its "state" extra.
 * checkDevice must run first, since it sets the context and broadcast intent, registers the
 * receiver and starts the KSN fetch. close aborts any pending command, then releases the driver
 * and the receiver.
 */
package com.elvotro.aishua.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import app.fsk.HexUtil;
import com.fsk.sdk.log.Logger;
import com.talvatia.sxf.device.util.BaseDevice;
import com.talvatia.sxf.device.util.OnBootListener;
import com.talvatia.sxf.device.util.OnCancelListener;
import com.talvatia.sxf.device.util.OnMsrDataListener;
import com.talvatia.sxf.device.util.OnPanDataListener;

public class ElvotroDeviceCtrl extends BaseDevice {
    Logger logger = Logger
            .getLogger(ElvotroDeviceCtrl.class);
    private static ElvotroDeviceCtrl instance = null;
    OnBootListener bootListener;
    OnCancelListener cancelListener;
    OnMsrDataListener msdListener;
    OnPanDataListener cardListener;
    private Context context;
    private CSwiperDriver cswiper = new CSwiperDriver();
    private ServiceReceiver serviceReceiver;
    /**
     * Built in checkDevice and reused by every broadcastState call, which overwrites its "state"
     * extra each time.
     */
    Intent broadcastIntent;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized ElvotroDeviceCtrl getInstance() {
        if (instance == null) {
            instance = new ElvotroDeviceCtrl();
        }
        return instance;
    }

    /**
     * 阻塞等待刷卡数据，需放到异步线程中执行
     */
    DeviceResponse pollCardTimeout(int panKeyIndex, int timeout) {
        return cswiper.readCardTimed(panKeyIndex, timeout);
    }

    /**
     * 内部是同步方法。需放到异步线程中执行
     */
    DeviceResponse pollCardAsync(int timeout, Handler handler) {
        return cswiper.readCardAsync(timeout, handler);
    }

    /**
     * 内部是同步方法。需放到异步线程中执行
     */
    final DeviceResponse sendCommand(int index, byte[] xid, byte[] dataIn,
                                     int timeout, Handler handler) {
        return cswiper.sendCommand(index, xid, dataIn, timeout, handler);
    }

    /**
     * 发送广播，回调传给调用者
     */
    final void broadcastState(int state) {
        broadcastIntent.putExtra("state", state);
        context.sendBroadcast(broadcastIntent);// 向本应用发广播
    }

    /**
     * 内部是同步方法。需放到异步线程中执行
     */
    final DeviceResponse fetchKsn() {
        return cswiper.fetchKsn();
    }

    /**
     * 简单设置状态为空闲
     */
    final void resetState() {
        cswiper.resetState();
    }

    /**
     * 断开连接，恢复音频设置并注销广播接收器
     */
    private void releaseDevice() {
        cswiper.deleteDevice();
        unregisterReceiver();
    }

    /**
     * 未连接时建立连接
     */
    final void connect() {
        cswiper.connect();
    }

    /**
     * 撤销上次命令
     */
    final void cancelPendingCommand() {
        cswiper.abortPending();
    }

    /**
     * 发送取消命令
     */
    final DeviceResponse cancelCommand() {
        return cswiper.cancelCommand();
    }

    /**
     * 注册 BroadcastReceiver
     */
    public void registerReceiver() {
        if (serviceReceiver == null) {
            logger.log("serviceReceiver create");

            serviceReceiver = new ServiceReceiver(this);
            IntentFilter broadcastFilter = new IntentFilter();
            broadcastFilter.addAction("com.elvotro.cswiper.Recording");
            context.registerReceiver(serviceReceiver, broadcastFilter);
            logger.log("register ServiceReceiver");
        } else {
            logger.log("serviceReceivera");
            IntentFilter broadcastFilter = new IntentFilter();
            broadcastFilter.addAction("com.elvotro.cswiper.Recording");
            context.registerReceiver(serviceReceiver, broadcastFilter);
            logger.log("register ServiceReceiver");
        }
    }

    /**
     * The field is nulled even when the context rejects the unregister, so the next
     * registerReceiver creates a fresh receiver.
     */
    public void unregisterReceiver() {
        if (serviceReceiver != null) {
            try {
                context.unregisterReceiver(serviceReceiver);
            } catch (IllegalArgumentException e) {
                // already dropped with the destroyed screen it was registered on
            }
            serviceReceiver = null;
            logger.log("unregister ServiceReceiver");
        } else {
            logger.log("serviceReceiver 为空");
        }
    }

    @Override
    public void cancelMsrRequest(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        CancelThread cancelThead = new CancelThread(this, "cancel");
        cancelThead.start();
    }

    /**
     * 初始化
     */
    @Override
    public void checkDevice(Context context) {
        cswiper.initialize(context);
        unregisterReceiver();
        this.context = context;
        broadcastIntent = new Intent("com.elvotro.cswiper.Recording");
        broadcastIntent.setPackage(context.getPackageName());
        registerReceiver();
        KsnStatusThread ksnStatusThread = new KsnStatusThread(this,
                "get KSN");

        ksnStatusThread.start();// 获取并回调
    }

    /**
     * 关闭动作
     */
    @Override
    public void close() {
        cancelPendingCommand();

        releaseDevice();
    }

    /**
     * 获取磁道加密数据
     */
    @Override
    public void getMsrDesRequest(OnPanDataListener panListener,
                                    OnMsrDataListener onMsrCardListener) {
        this.cardListener = panListener;
        msdListener = onMsrCardListener;
        DeviceStateHandler handler = new DeviceStateHandler(this);
        MsdCardThread msdCardThread = new MsdCardThread(this,
                "MHX GET MSR DES THREAD _______", handler);
        msdCardThread.start();
    }

    /**
     * 获取磁道加密数据
     */
    @Override
    public void getMsrDesRequest(OnPanDataListener panListener,
                                    OnMsrDataListener onMsrCardListener, String FUCommand) {
        this.cardListener = panListener;
        msdListener = onMsrCardListener;
        byte[] cmd = HexUtil.fromHex(FUCommand);
        DeviceEventHandler handler = new DeviceEventHandler(this);

        CommandExecThread commandExecThread = new CommandExecThread(this,
                "MHX GET MSR DES THREAD _______", cmd, handler);
        commandExecThread.start();

    }

    @Override
    public void getPanRequest(OnPanDataListener panListener) {
        this.cardListener = panListener;
        CardStatusHandler handler = new CardStatusHandler(this);
        CardReadThread cardReadThread = new CardReadThread(this,
                "MHX GET PAN THREAD _______", handler);
        cardReadThread.start();
    }

    @Override
    public void setOnBootListener(OnBootListener bootlistener) {
        bootListener = bootlistener;
    }

    public class ServiceReceiver extends BroadcastReceiver {
        final ElvotroDeviceCtrl device;

        public ServiceReceiver(ElvotroDeviceCtrl device) {
            super();
            this.device = device;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
                // 处理刷卡器状态广播
                if (intent.getAction().equals("com.elvotro.cswiper.Recording")) {
                    switch (intent.getExtras().getInt("state")) {
                        case 4:
                            device.msdListener.onMsrData(intent.getExtras().getByte("Msdcardstatus"), intent.getExtras().getByteArray("MsdcardNo"));
                            break;
                        case 3:
                            device.cardListener.onPanData(intent.getExtras().getByte("cardstatus"), intent.getExtras().getByteArray("cardNo"));
                            break;
                        case 1:
                            device.bootListener.onBoot(intent.getExtras()
                                    .getByte("ksnstatus"), intent.getExtras()
                                    .getByteArray("ternum"), (byte) 0, (byte) 0,
                                    (byte) 0, (byte) 0);
                            // 获取ksn成功 或失败
                            break;
                        case 2:
                            device.cancelListener.onCancel(intent.getExtras()
                                    .getByte("cancelstatus"));

                            // 取消获取成功或失败
                            break;
                    }
                }
            }
    }
}
