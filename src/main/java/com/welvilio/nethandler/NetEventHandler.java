/*
 * Collects DNS and socket events into a list of NetRecord objects on a dedicated HandlerThread.
 * After start() creates the handler, sendDnsMessage and sendSocketMessage post events as message
 * codes 0 and 1 to a NetEventMessageHandler on that thread's looper; before that they return
 * false. handleDnsEvent turns each DNS event into a DnsRecord, while handleSocketEvent creates,
 * updates or closes TcpRecords, finding the current one by scanning the list from newest to
 * oldest. All records share baseTimeMicros as the origin for their relative start times, and
 * getRecords hands out the live list itself.
 */
package com.welvilio.nethandler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.welvilio.agent.android.net.backup.BackupStore;
import com.welvilio.agent.android.util.NamedHandlerThread;
import com.welvilio.tcp.TcpRecord;
import com.welvilio.log.Logger;
import com.welvilio.log.LogManager;
import com.welvilio.config.AgentConfig;
import com.welvilio.net.format.DnsEventData;
import com.welvilio.net.format.SocketEventData;
import com.welvilio.record.HostFilter;
import com.welvilio.record.NetRecord;
import com.welvilio.dns.DnsRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetEventHandler {

    /**
     * Origin for relative start times in microseconds. start() sets it from
     * AgentConfig.getBaseTime() times 1000, and handleDnsEvent moves it back to any earlier DNS
     * start, so later DNS offsets are not negative.
     */
    private long baseTimeMicros;
    private Logger logger = null;

    /**
     * The copy-on-write list lets getRecords callers iterate while the handler thread appends.
     * Each add copies the array, and the lookup methods index it backwards so the most recent
     * record wins.
     */
    private List<NetRecord> eventRecords = new CopyOnWriteArrayList<NetRecord>();
    private HandlerThread handlerThread;
    private Handler handler;

    // accessor constructor for callers in this package
    NetEventHandler(byte unused) {
        this();
    }

    private NetEventHandler() {
        logger = LogManager.getLogger();
        // The thread is only created here; start() starts it.
        handlerThread = new NamedHandlerThread("ActivityHandler");
    }

    public final boolean start() {
        AgentConfig.getInstance();
        baseTimeMicros = AgentConfig.getBaseTime() * 1000L;
        // If starting the thread fails, for example because start() runs twice, the error is
        // logged and the method still goes on to build the handler and return true.
        try {
            handlerThread.start();
            logger.info("Net started successed!");
        } catch (Exception e) {
            logger.errorWithThrowable("NetDataHandler startHandler", e);
        }
        // getLooper waits until the started thread has its looper, so the handler exists before
        // start() returns.
        handler = new NetEventMessageHandler(this, handlerThread.getLooper());
        return true;
    }

    public final void stop() {
        // The handler field is kept after quit, so later sends still reach Handler.sendMessage,
        // which returns false once the looper is quitting.
        if (handler != null) {
            handlerThread.quit();
        }
    }

    final boolean sendDnsMessage(DnsEventData data) {
        if (handler == null) {
            return false;
        }
        // Message code 0 marks DNS events; removeDnsMessages drops pending ones by the same code.
        Message msg = handler.obtainMessage(0, data);
        return handler.sendMessage(msg);
    }

    final boolean sendSocketMessage(SocketEventData data) {
        if (handler == null) {
            return false;
        }
        // Message code 1 marks socket events, matching removeSocketMessages.
        Message msg = handler.obtainMessage(1, data);
        return handler.sendMessage(msg);
    }

    final void removeSocketMessages() {
        if (handler != null)
            handler.removeMessages(1);
    }

    final void removeDnsMessages() {
        if (handler != null)
            handler.removeMessages(0);
    }

    public final List<NetRecord> getRecords() {
        return this.eventRecords;
    }

    public final void handleDnsEvent(Object data) {
        if (data == null) {
            return;
        }
        // The cast is outside the try block, so a non-DNS object throws ClassCastException to the
        // caller.
        DnsEventData dnsData = (DnsEventData) data;
        // The backup happens before any filtering, so empty or ignored hostnames are still stored
        // in debug mode.
        if (AgentConfig.debugMode) {
            BackupStore.getInstance().backupDnsEvent(dnsData);
        }
        try {
            String hostname = dnsData.getHostname();
            String cname = "";
            String[] cnames = null;
            if (hostname == null || hostname.trim().length() == 0) {
                return;
            }
            // A hostname with a CNAME part is split. For "a.com(CNAME:[b.com#c.com])", the text
            // from two characters past the first colon up to the last character gives
            // "b.com#c.com", so cnames becomes [b.com, c.com] and hostname becomes "a.com". A
            // value with no "(" makes substring throw, and the catch drops the event.
            if (hostname.contains("CNAME:")) {
                int cnameStart = hostname.indexOf(":");
                // Text too short to hold a name past the colon leaves cname empty, so cnames stays
                // null.
                if (hostname.length() > cnameStart + 3) {
                    cname = hostname.substring(cnameStart + 2, hostname.length() - 1);
                } else {
                    cname = "";
                }
                hostname = hostname.substring(0, hostname.indexOf("("));
                if (!"".equals(cname)) {
                    cnames = cname.split("#");
                }
            }

            if (HostFilter.isIgnored(hostname)) {
                return;
            }
            long startMicros = dnsData.getStart_sec() * 1000000L + dnsData.getStart_usec();
            // The first DNS event after a zero base, or any event earlier than the base, becomes
            // the new origin. For example, a start of 2 s and 500 us gives 2000500, which then
            // yields an offset of 0.
            if (baseTimeMicros == 0 || startMicros < baseTimeMicros) {
                baseTimeMicros = startMicros;
            }
            // This catches a hostname that became empty after cutting at "(", as with "(CNAME:x)".
            if (hostname == null || hostname.length() <= 0) {
                return;
            }
            long endMicros = dnsData.getEnd_sec() * 1000000L + dnsData.getEnd_usec();
            // The record holds the absolute start, the start relative to baseTimeMicros, and the
            // duration as end minus start, all in microseconds.
            DnsRecord dnsRecord = new DnsRecord(startMicros, startMicros - baseTimeMicros,
                    endMicros - startMicros, hostname, dnsData.getIp(), dnsData.getErrCode());
            int tid = dnsData.getTid();
            int pid = dnsData.getPid();
            String errorMsg = dnsData.getErrMsg();
            dnsRecord.setBackground(dnsData.isBackground());
            dnsRecord.setCnames(cnames);
            // The log shows the unparsed hostname, including any CNAME part.
            logger.info("hostname:" + dnsData.getHostname() + ",cname:" + cname);
            eventRecords.add(dnsRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleSocketEvent(Object data) {
        if (data == null) {
            return;
        }
        try {
            // Here the cast is inside the try, so a wrong object type is printed and ignored
            // rather than thrown.
            SocketEventData socketData = (SocketEventData) data;
            if (AgentConfig.debugMode) {
                BackupStore.getInstance().backupSocketEvent(socketData);
            }
            int errorCode = socketData.getErrCode();
            // Events with error code 113 are dropped whatever their type, after the debug backup
            // above.
            if (errorCode == 113) {
                logger.info("NetDataHandler" + socketData.getSocketId() + ",113 will return! ErrorCode:" + errorCode
                        + "localPort" + socketData.getLocalPort() + ", targetIp:" + socketData.getRemoteIP()
                        + " , targetPort " + socketData.getRemotePort() + " type: " + socketData.getType());
                return;
            }
            TcpRecord r;
            TcpRecord findRecord;
            switch (socketData.getType()) {
                // event types that are not recorded
                case 0:
                case 1:
                case 10:
                case 11:
                case 16:
                case 17:
                    break;
                // connection established: a new TCP record is created
                case 2:
                case 3:
                case 24:
                    int sourcePort = socketData.getLocalPort();
                    int targetPort = socketData.getRemotePort();
                    int targetIP = socketData.getRemoteIP();

                    // A connection event lacking a local port, remote port or remote IP creates no
                    // record.
                    if (sourcePort == 0 || targetPort == 0 || targetIP == 0) {
                        break;
                    }

                    int socketId = socketData.getSocketId();

                    int type = socketData.getType();
                    int errCode = socketData.getErrCode();
                    long startMicros = socketData.getStart_sec() * 1000000L + socketData.getStart_usec();
                    long endMicros = socketData.getEnd_sec() * 1000000L + socketData.getEnd_usec();

                    // A type 3 event with a positive error updates the newest matching record,
                    // closed ones included, and creates nothing; the error is stored only while
                    // that record is open and in state 1. If no record matches, the event falls
                    // through and creates a new record.
                    if (type == 3 && errCode > 0) {
                        r = findRecord(sourcePort, socketId, false);
                        if (r != null) {
                            if (!r.isClosed() && r.getState() == 1) {
                                r.setResultCode(errCode);
                                r.setErrorCode(errCode);
                            }
                            break;
                        }
                    }

                    // An open record with the same port and id is closed first, so later lookups,
                    // which skip closed records, find the new one.
                    findRecord = findRecord(sourcePort, socketId);
                    if (findRecord != null) {
                        findRecord.setClosed();
                        logDebug("Socket ResultRecordClosed, setClosed!");
                    }

                    // Duration is in microseconds; the int cast holds values up to
                    // Integer.MAX_VALUE, about 35 minutes.
                    int duration = (int) (endMicros - startMicros);
                    try {
                        TcpRecord record = new TcpRecord(socketData.getSocketId(), startMicros,
                                startMicros - baseTimeMicros, duration, socketData.getLocalIP(), sourcePort, targetIP,
                                targetPort);
                        record.setBackground(socketData.isBackground());

                        // Type 3 sets the accept end and type 2 the connect end. Type 24 gets a
                        // fixed connect time of 1000, a lifetime up to the event end and close
                        // type 2, and its error only when non-zero.
                        if (type == 3) {
                            record.setAcceptEnd(endMicros, errCode);
                        } else if (type == 24) {
                            if (errCode != 0) {
                                record.setResultCode(errCode);
                                record.setErrorCode(errCode);
                            }
                            record.setConnectTime(1000);
                            record.setLifeTime(endMicros - record.getStartTime());
                            record.setCloseType((short) 2);
                        } else {
                            record.setConnectEnd(endMicros, errCode);
                        }

                        eventRecords.add(record);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // data sent
                case 5:
                case 6:
                case 12:
                case 14:
                case 18:
                case 20:
                    int srcPort = socketData.getLocalPort();
                    int id = socketData.getSocketId();
                    TcpRecord curRecord = findRecord(srcPort, id);
                    // Send data is only added to an open record whose result code is still 0. SSL
                    // records get nothing here, since their data arrives as types 30 and 31.
                    if (null != curRecord && curRecord.getResultCode() == 0) {
                        if (!curRecord.isSsl()) {
                            curRecord.addSendData(socketData.getTid(),
                                    socketData.getStart_sec() * 1000000L + socketData.getStart_usec(),
                                    socketData.getEnd_sec() * 1000000L + socketData.getEnd_usec(),
                                    socketData.getContent());
                            break;
                        }
                    } else {
                        logDebug("Socket TcpSendData, give up! may serversocket msg, socketid:" + id
                                + " local port:" + srcPort + " data size:"
                                + ((socketData.getContent() == null) ? 0 : socketData.getContent().length)
                                + ", errId:" + socketData.getErrCode());
                        break;
                    }
                    break;
                // data received
                case 7:
                case 8:
                case 13:
                case 15:
                case 19:
                case 21:
                    // A receive event with error 111 is handled as the end of a connect attempt
                    // instead of as data.
                    if (errorCode == 111) {
                        logDebug("TCP_RECV Connection refused! errorCode 111, localPort:" + socketData.getLocalPort()
                                + " targetIp:" + socketData.getRemoteIP());
                        handleTcpConnectEnd(socketData);
                        break;
                    }
                    int srcPort2 = socketData.getLocalPort();
                    int id2 = socketData.getSocketId();
                    TcpRecord findRecord2 = findRecord(srcPort2, id2);
                    // Unlike sending, receiving does not require a result code of 0.
                    if (findRecord2 != null) {
                        if (!findRecord2.isSsl()) {
                            findRecord2.addReceiveData(socketData.getTid(),
                                    socketData.getStart_sec() * 1000000L + socketData.getStart_usec(),
                                    socketData.getEnd_sec() * 1000000L + socketData.getEnd_usec(),
                                    socketData.getContent());
                            break;
                        }
                    } else {
                        logDebug("Socket TcpReceiveData, give up! socketid:" + id2 + " local port:" + srcPort2);
                        break;
                    }
                    break;
                // Types 4 and 32 finish a connect attempt on the newest open record.
                case 4:
                case 32:
                    handleTcpConnectEnd(socketData);
                    break;

                // connection closed
                case 9:
                case 23:
                    int srcPort3 = socketData.getLocalPort();
                    int id3 = socketData.getSocketId();
                    TcpRecord findRecord3 = findRecord(srcPort3, id3);
                    if (findRecord3 != null) {
                        // Closing marks the result as 652 from state 1 or 653 from state 3; other
                        // states keep their result code.
                        if (findRecord3.getState() == 1) {
                            findRecord3.setResultCode(652);
                            findRecord3.setErrorCode(socketData.getErrCode());
                        } else if (findRecord3.getState() == 3) {
                            findRecord3.setResultCode(653);
                            findRecord3.setErrorCode(socketData.getErrCode());
                        }

                        int type3 = socketData.getType();
                        int tid3 = socketData.getTid();
                        errCode = socketData.getErrCode();
                        endMicros = socketData.getEnd_sec() * 1000000L + socketData.getEnd_usec();

                        // A type 9 close sets the lifetime, and sets close type 7 only when
                        // error-free, but leaves the record open so later events still find it.
                        // Type 23 also marks it closed.
                        if (type3 == 9) {
                            long lifeTime = endMicros - findRecord3.getStartTime();
                            if (errCode == 0) {
                                findRecord3.setCloseType((short) 7);
                            }
                            findRecord3.setLifeTime(lifeTime);
                            logDebug("Socket Client CloseData, socketId:" + id3 + ",localPort:" + srcPort3);
                        } else if (type3 == 23) {
                            findRecord3.setLifeTime(endMicros - findRecord3.getStartTime());
                            findRecord3.setCloseType((short) 8);
                            findRecord3.setClosed();
                            logDebug("Socket Server CLOSE_PEER CloseData, socketId:" + id3 + ",localPort:" + srcPort3
                                    + ",close time:" + (endMicros - findRecord3.getStartTime()));
                        } else {
                            logDebug("Socket Server CloseData, socketId:" + id3 + ",localPort:" + srcPort3);
                        }
                        break;
                    }
                    logDebug("Socket CloseData, give up!");
                    break;

                // socket error
                case 22:
                    int srcPort4 = socketData.getLocalPort();
                    int id4 = socketData.getSocketId();
                    TcpRecord findRecord4 = findRecord(srcPort4, id4);
                    if (findRecord4 != null) {
                        int tid4 = socketData.getTid();
                        errCode = socketData.getErrCode();
                        byte[] err = socketData.getContent();
                        endMicros = socketData.getEnd_sec() * 1000000L + socketData.getEnd_usec();

                        // Delay is the time from the record start to this error, in microseconds.
                        int delay = (int) (endMicros - findRecord4.getStartTime());
                        // With no connect time yet, the error counts as the connect result;
                        // otherwise it is added as a further socket error.
                        if (findRecord4.getConnectTime() == 0) {
                            findRecord4.setConnectTime(delay);
                            findRecord4.setResultCode(errCode);
                            findRecord4.setErrorCode(errCode);
                        } else {
                            findRecord4.addSocketError(delay, errCode, err, tid4);
                        }
                        if (delay > 0) {
                            findRecord4.setLifeTime(delay);
                        }
                        logDebug("Socket SocketError, socketId:" + id4 + ",errorCode:" + errCode);
                        break;
                    }
                    logDebug("Socket SocketError, give up! ");
                    break;
                // SSL socket bound to an existing TCP record
                case 25:
                case 26:
                    int sslId = socketData.getSocketId();
                    int port = socketData.getLocalPort();
                    int sslType = socketData.getType();

                    TcpRecord r5 = null;
                    // Type 25 binds to the open non-SSL record whose local port equals the event
                    // port, and type 26 to the one whose socket id equals it. Once bound, a record
                    // is skipped by both lookups, so it is bound at most once.
                    if (sslType == 25) {
                        r5 = findRecordByRemotePort(port);
                    } else if (sslType == 26) {
                        r5 = findRecordByLocalPort(port);
                    }

                    if (r5 != null) {
                        r5.setSsl(true);
                        r5.setSslId(sslId);
                    } else {
                        logDebug("SSLSocket sslid:" + sslId + ", localPort:" + port + " has not found ResultRecord!");
                    }
                    break;
                // SSL handshake steps
                case 27:
                case 28:
                case 29:
                    sslId = socketData.getSocketId();
                    srcPort3 = socketData.getLocalPort();
                    int targetPort3 = socketData.getRemotePort();
                    int pid3 = socketData.getPid();

                    // Only open SSL records with this SSL id match; findSslRecord decides how the
                    // ports narrow the choice.
                    r = findSslRecord(sslId, srcPort3, targetPort3);
                    if (r != null) {
                        long startMicros3 = socketData.getStart_sec() * 1000000L + socketData.getStart_usec();
                        long endMicros3 = socketData.getEnd_sec() * 1000000L + socketData.getEnd_usec();
                        errCode = socketData.getErrCode();
                        type = socketData.getType();
                        // Types 27 and 29 add handshake steps. Type 28 records the handshake time
                        // on its first arrival only, measured from the record start to this
                        // event's start, and stores the result, close type 3 and lifetime.
                        if (type == 27) {
                            r.addHandshakeStep(startMicros3, endMicros3, errCode);
                        } else if (type == 28) {
                            if (r.getSslHandshakeTime() == 0) {
                                r.setSslHandshakeTime((int) (startMicros3 - r.getStartTime()));
                            }
                            r.setResultCode(errCode);
                            r.setErrorCode(errCode);
                            r.setCloseType((short) 3);
                            r.setLifeTime(startMicros3 - r.getStartTime());
                        } else if (type == 29) {
                            r.addHandshakeStep(startMicros3, endMicros3, errCode);
                        } else {
                            logger.info("NetDataHandler" + sslId + " 无效的SSLSocket 握手类型..");
                        }
                    } else {
                        logDebug("sslId:" + sslId + ", sourcePort:" + srcPort3 + ",threadId:" + socketData.getTid()
                                + ", can not find tcp sslsocket record");
                    }
                    break;
                // SSL data sent
                case 30:
                    sslId = socketData.getSocketId();
                    srcPort3 = socketData.getLocalPort();
                    targetPort3 = socketData.getRemotePort();
                    pid3 = socketData.getPid();

                    r = findSslRecord(sslId, srcPort3, targetPort3);
                    if (r != null) {
                        long startMicros3 = socketData.getStart_sec() * 1000000L + socketData.getStart_usec();
                        long endMicros3 = socketData.getEnd_sec() * 1000000L + socketData.getEnd_usec();
                        // SSL traffic uses the SSL lookup and, unlike plain sends, has no
                        // result-code check.
                        r.addSendData(socketData.getTid(), startMicros3, endMicros3, socketData.getContent());
                        break;
                    }
                    break;
                // SSL data received
                case 31:
                    sslId = socketData.getSocketId();
                    srcPort3 = socketData.getLocalPort();
                    targetPort3 = socketData.getRemotePort();
                    pid3 = socketData.getPid();

                    r = findSslRecord(sslId, srcPort3, targetPort3);
                    if (r != null) {
                        long startMicros3 = socketData.getStart_sec() * 1000000L + socketData.getStart_usec();
                        long endMicros3 = socketData.getEnd_sec() * 1000000L + socketData.getEnd_usec();
                        r.addReceiveData(socketData.getTid(), startMicros3, endMicros3, socketData.getContent());
                        break;
                    }
                    break;
                default:
                    // Unknown types are logged and ignored.
                    logger.info("NetDataHandler 未知类型数据:" + socketData.getSocketId() + "--type:"
                            + socketData.getType() + "---localPort:" + socketData.getLocalPort());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleTcpConnectEnd(SocketEventData socketData) {
        int srcPort = socketData.getLocalPort();
        int id = socketData.getSocketId();
        TcpRecord findRecord = findRecord(srcPort, id, true);
        if (findRecord != null) {
            int errCode = socketData.getErrCode();
            long endMicros = socketData.getEnd_sec() * 1000000L + socketData.getEnd_usec();
            int targetIP = socketData.getRemoteIP();

            findRecord.setConnectEnd(endMicros, errCode);

            // An error-free end with no remote IP is marked 652. A later end for the same record
            // that does have an IP or an error replaces the 652 with its own code and sets the
            // connect time to the record's duration.
            if (targetIP == 0 && errCode == 0) {
                findRecord.setResultCode(652);
                findRecord.setErrorCode(errCode);
            } else {
                if (findRecord.getResultCode() == 652) {
                    findRecord.setResultCode(errCode);
                    findRecord.setErrorCode(errCode);
                    findRecord.setConnectTime((int) findRecord.getDuration());
                }
            }
            // The remote IP is filled in only when the record has none yet.
            if (findRecord.getRemoteIp() == 0 && targetIP != 0) {
                findRecord.setRemoteIp(targetIP);
            }
        } else {
            logDebug("Socket TcpConnectEnd, give up! socketId:" + id + ",localPort:" + srcPort);
        }
    }

    // record type 2 is a TCP record
    private TcpRecord findRecord(int srcPort, int id, boolean till_nclosed) {
        if (eventRecords == null)
            return null;

        // Scans newest first, skipping closed records when till_nclosed is set. When port and id
        // are both non-zero, both must match; when only one is non-zero, that one alone decides;
        // when both are zero, only a record with local port 0 would match.
        for (int i = eventRecords.size() - 1; i >= 0; i--) {
            NetRecord r = eventRecords.get(i);
            if (r.getRecordType() == 2) {
                TcpRecord r5 = (TcpRecord) r;
                if (till_nclosed && r5.isClosed())
                    continue;
                if (srcPort != 0 && id != 0) {
                    if (r5.getLocalPort() == srcPort && r5.getSocketId() == id) {
                        return r5;
                    }
                } else if (id == 0 && r5.getLocalPort() == srcPort) {
                    return r5;
                } else if (srcPort == 0 && r5.getSocketId() == id) {
                    return r5;
                }
            }
        }
        return null;
    }

    /**
     * The default lookup ignores closed records.
     */
    private TcpRecord findRecord(int srcPort, int id) {
        return findRecord(srcPort, id, true);
    }

    /**
     * Matches the port argument against each open, non-SSL record's socket id, newest first.
     */
    private TcpRecord findRecordByLocalPort(int port) {
        if (eventRecords == null)
            return null;
        for (int i = eventRecords.size() - 1; i >= 0; i--) {
            NetRecord r = eventRecords.get(i);
            if (r.getRecordType() == 2) {
                TcpRecord r5 = (TcpRecord) r;
                if (r5.isClosed() || r5.isSsl()) {
                    continue;
                }

                if (r5.getSocketId() == port) {
                    return r5;
                }
            }
        }
        return null;
    }

    private TcpRecord findSslRecord(int sslId, int srcPort, int targetPort) {
        if (eventRecords == null)
            return null;
        // Among open SSL records with the same SSL id, newest first: a positive source port must
        // equal the local port; otherwise a positive target port must equal the socket id; when
        // both are zero, the first id match is taken. Other combinations match nothing.
        for (int i = eventRecords.size() - 1; i >= 0; i--) {
            NetRecord r = eventRecords.get(i);
            if (r.getRecordType() != 2)
                continue;
            TcpRecord r5 = (TcpRecord) r;
            if (r5.isClosed())
                continue;

            if (!r5.isSsl())
                continue;

            if (sslId == r5.getSslId()) {
                if (srcPort > 0) {
                    if (srcPort == r5.getLocalPort())
                        return r5;
                } else if (targetPort > 0) {
                    if (targetPort == r5.getSocketId())
                        return r5;
                } else if (srcPort == 0 && targetPort == 0)
                    return r5;
            }
        }
        // Reaching here means no match, and the miss is logged in debug mode.
        logDebug("SSLSocket sslId:" + sslId + ",socketId:" + targetPort + ",sourcePort:" + srcPort
                + ", has no ResultRecord. give up!");
        return null;
    }

    private TcpRecord findRecordByRemotePort(int port) {
        if (eventRecords == null)
            return null;
        // Matches the port argument against each open, non-SSL record's local port, newest first.
        for (int i = eventRecords.size() - 1; i >= 0; i--) {
            NetRecord r = eventRecords.get(i);
            if (r.getRecordType() != 2) {
                continue;
            }
            TcpRecord r5 = (TcpRecord) r;
            if (r5.isClosed() || r5.isSsl()) {
                continue;
            }

            if (port == r5.getLocalPort()) {
                return r5;
            }
        }
        return null;
    }

    private static void logDebug(String msg) {
		// Debug messages go to standard output only in debug mode, not through the Logger.
		if (AgentConfig.debugMode) {
			System.out.println("-------" + msg);
		}
	}

	public static String ipToString(long ip) {
		long hex1 = ip & 0xFF;
		long hex2 = ip & 0xFF00;
		long hex3 = ip & 0xFF0000;
		// The int literal 0xFF000000 is negative and sign-extends to long, so hex4 keeps higher
		// bits too; the later shift and & 0xFF reduce it to one byte.
		long hex4 = ip & 0xFF000000;

		// hex reverses the byte order for the trace log; for 0x0100007F it is 0x7F000001.
		long hex = (hex1 << 24) | (hex2 << 8) | (hex3 >> 8) | ((hex4 >> 24) & 0xFF);
		String ips = (hex1 & 0xFF) + "." + ((hex2 >> 8) & 0xFF) + "." + ((hex3 >> 16) & 0xFF) + "." + ((hex4 >> 24) & 0xFF);

		// The trace line is written through NetDataManager only when IP tracing is on; the
		// returned string does not depend on it.
		if(AgentConfig.ipTraceEnabled){
			boolean backupEnabled = BackupStore.enabled;
			NetDataManager.Holder.INSTANCE.log("ipHex : " + Long.toHexString(hex) + " -- ipStr : " + ips);
		}
		return ips;
	}
}
