package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

final class SocketConnectTask implements Runnable 
{				
	public final void run() 
	{
		// connected is set before the socket opens, so loops that poll it, such as
		// OutgoingQueue.run, can run from here on.
		owner.connecting = true;
		owner.connected = true;
 		try 
 		{
 			NetworkClient.disconnected = false;
			// Both streams below are opened from this one socket.
			NetworkClient.setSocket(owner, (SocketConnection) Connector.open("socket://" + host + ":" + port, Connector.READ_WRITE, true));
            NetworkClient.setOutput(owner, ((OutputConnection) NetworkClient.getSocket(owner)).openDataOutputStream());
            owner.input = ((InputConnection) NetworkClient.getSocket(owner)).openDataInputStream();                            
            // Told before the threads start, so a quick reply cannot come before its wait box.
            owner.handler.onConnected();
            new Thread(NetworkClient.getOutgoing(owner)).start();
            owner.readThread = new Thread(new ReaderThread(owner));
            owner.readThread.start();
         
            // connecting clears only after both threads have started.
            owner.connecting = false;
		} 
 		catch (Exception ex) 
		{
			// Failure is reported half a second after the exception.
			try { Thread.sleep(500); } catch(InterruptedException in) { }
			
			System.out.println("cannot connect to " + host + ":" + port);
			
			// Without a handler the failure is only printed and close is not called.
			if(owner.handler != null)
            {   
				owner.close();
                owner.handler.onConnectFailed();
            }
		}			
	}

	SocketConnectTask(NetworkClient owner , String host, int port)
	{
		this.owner = owner;
		this.host = host;
		this.port = port;
	}
	
	private NetworkClient owner;
	private final String  host;
	private final int     port;
}
