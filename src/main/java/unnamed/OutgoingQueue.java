/*
 * Writes packets on its own thread in arrival order, polling every 2 ms while the owner stays
 * connected. Any IOException from writing ends the thread.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

final class OutgoingQueue implements Runnable
{
	public final void enqueue(Packet p)
	{
		queue.addElement(p);
	}

	public final void run()
	{
		try 
		{
			while(owner.connected)
			{
				while(queue.size() > 0) 
				{
					Packet p = (Packet)queue.elementAt(0);
					queue.removeElementAt(0);
					NetworkClient.writePacket(owner, p);
				}
				
				try 
				{
					Thread.sleep(2);
				} 
				catch(InterruptedException e) 
				{
				}
			}
		} 
		catch(IOException e) 
		{
			e.printStackTrace();
		} 
	}

	public OutgoingQueue(NetworkClient owner)
	{
		this.owner = owner;
		queue = new Vector();
	}
	
	private NetworkClient owner;
	private final Vector queue;
}
