/*
 * Sends queued packets on a thread of its own. enqueue appends a packet, and run takes packets
 * oldest first through NetworkClient.writePacket, then sleeps 10 ms and checks again for as long
 * as the client is connected. An IOException from a write ends the loop and is printed; packets
 * still queued are not sent.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

final class MessageSender implements Runnable
{
    private final Vector queue;
    private NetworkClient client;

    public MessageSender(NetworkClient client)
    {
        this.client = client;
        this.queue = new Vector();
    }
    public final void enqueue(Packet msg)
    {
        this.queue.addElement(msg);
    }
    public final void run()
    {
        try {
            while (this.client.connected)
            {
                while(this.queue.size() > 0)
                {
                    // The queue is private and only removed from here, so reading index 0 and then
                    // removing it takes the same packet even if another is appended in between.
                    Packet msg = (Packet) this.queue.elementAt(0);
                    this.queue.removeElementAt(0);
                    NetworkClient.writePacket(this.client, msg);
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ex) {}
            } // while connected
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
