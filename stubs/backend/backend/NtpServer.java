/*
 * Stand-in for the NTP servers the second-screen sync asks for the time (outside hosts): answers
 * NTP requests over UDP on 127.0.0.1 with this machine's clock, on the port of the setting the
 * sync reads, "ntp.servers" (host:port; the build reserves a free port). commons-net's NTP packet
 * classes do the packing. A test may set the clock ahead of the machine's.
 */
package backend;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpServer extends Thread {

    private static final String SETTING = "ntp.servers";
    private static NtpServer shared;

    private final DatagramSocket socket;
    private volatile long clockAhead;

    /**
     * The one server of this process, on the port of the setting's first server, else on a free
     * port that the setting is then pointed at.
     */
    public static synchronized NtpServer shared() throws IOException {
        if (shared == null) {
            String[] setting = System.getProperty(SETTING, "").split(",")[0].split(":");
            shared = new NtpServer(setting.length > 1 ? Integer.parseInt(setting[1]) : 0);
            System.setProperty(SETTING, "127.0.0.1:" + shared.socket.getLocalPort());
            shared.start();
        }
        return shared;
    }

    private NtpServer(int port) throws IOException {
        super("NtpServer");
        setDaemon(true);
        socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
    }

    public void setClockAhead(long millis) {
        clockAhead = millis;
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                DatagramPacket received = new DatagramPacket(new byte[48], 48);
                socket.receive(received);
                TimeStamp receiveTime = TimeStamp.getNtpTime(System.currentTimeMillis() + clockAhead);
                NtpV3Impl request = new NtpV3Impl();
                request.setDatagramPacket(received);

                NtpV3Impl answer = new NtpV3Impl();
                answer.setMode(NtpV3Packet.MODE_SERVER);
                answer.setVersion(request.getVersion());
                answer.setStratum(1);
                answer.setReferenceTime(receiveTime);
                answer.setOriginateTimeStamp(request.getTransmitTimeStamp());
                answer.setReceiveTimeStamp(receiveTime);
                answer.setTransmitTime(TimeStamp.getNtpTime(System.currentTimeMillis() + clockAhead));
                DatagramPacket reply = answer.getDatagramPacket();
                reply.setSocketAddress(received.getSocketAddress());
                socket.send(reply);
            } catch (IOException e) {
                // A request that could not be read or answered: the client asks again.
            }
        }
    }
}
