/*
 * Wraps one TCP client socket: connect opens it, sent writes raw bytes, and three receive methods
 * read replies on the caller's thread with per-read timeouts. Background readers (FileThread,
 * BmpThread) take the current socket, append what arrives into the public buffers byterecvmessage,
 * byterecvbmp and recvmessage, and report how they ended through readfileflag and readbmpflag.
 * MiddleThread relays framed messages from this socket to a second socket. connect must succeed
 * before any other call, since every other path uses the socket and streams it creates. stop
 * closes that socket and raises allstopflag, which the readers check before each read. A static
 * helper turns backslash escapes in a char array back into characters.
 */
package com.lanvovel.idcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.Selector;
import java.nio.charset.Charset;

/**
 * Public result fields are written by the reader threads and read by callers. The public
 * synchronized methods all lock this instance, but the reader threads write those fields without
 * taking that lock.
 */
public class TcpDataService {
	private BroadcastReceiver receiver;
	private SharedPreferences systemPreference ;
	private boolean switchFlag=true;
	public String recvfilename;
	private Charset charset;
	private Charset charset2;
	private Selector selector=null;
	/**
	 * Text decoded by FileThread when its content flag is 1. This class only appends to it and
	 * never clears it, not even in connect.
	 */
	public String recvmessage="";
	
	/**
	 * Raw bytes of a content-1 read, copied from index 0 of each new FileThread and capped at 1024
	 * bytes; bytes beyond that are dropped.
	 */
	public byte byterecvmessage[]=new byte[1024];
	/**
	 * Raw bytes of a content-2 read by FileThread or BmpThread, capped at 40960 bytes (1024*40).
	 */
	public  byte  byterecvbmp[]=new byte[1024*40];


	/**
	 * 0 after connect, 1 after stop. The reader threads test it only at the top of each loop pass,
	 * so a reader blocked in read is ended by the socket closing rather than by this flag.
	 */
	private int allstopflag=0;

	/**
	 * Replaced on each connect. The reader and relay threads take s when they are created and
	 * build their own streams over it, so is and os here serve only the synchronous send and
	 * receive methods.
	 */
	private Socket s=null;
	private BufferedInputStream is=null;
	private BufferedOutputStream os=null;
	SocketAddress remoteAddr;

	/**
	 * 0 after connect. FileThread sets 1 when it stops on allstopflag or a read timeout, and 2 on
	 * end of stream or a socket or I/O error.
	 */
	public  int readfileflag=0;
	/**
	 * 0 after connect, then 1 whenever BmpThread leaves its loop, whatever the reason.
	 */
	public  int readbmpflag=0;

	/**
	 * Loop condition of MiddleThread.run. It is set to 1 when a relay starts and to 0 by
	 * stopMiddleThread.
	 */
	private int MiddleThreadflag=1;
	public TcpDataService(Context context) {
		charset= Charset.forName("UTF-8");
		charset2= Charset.forName("ASCII");
	}
	

	/**
	 * Returns 1 when the socket and both streams are ready, else 0. The flags are reset before the
	 * attempt, so threads started after a new connect begin from 0.
	 */
	public synchronized int connect(String remotbIp, int port) {
		
		try {
			Log.e("ERROR", "Socket connecting, IP:"+remotbIp+", port:"+port);
			readfileflag = 0;
			readbmpflag = 0;
			allstopflag = 0;
			is = null;
			os = null;

			s = new Socket();
			remoteAddr = new InetSocketAddress(remotbIp, port);
			// Waits at most 500 ms for the connection; a timeout arrives as an IOException and
			// leads to the failure branch.
			s.connect(remoteAddr, 500);


			is = new BufferedInputStream(s.getInputStream());
			os = new BufferedOutputStream(s.getOutputStream());

		}catch (IOException e) {
			e.printStackTrace();
			Log.e("ERROR", "Socket connect failure.");
			// is and os are assigned only after connect returns, so a failed connect reaches here
			// with both null and only s is closed.
			try {
				if (is!=null){
					System.out.println("is is not null");
					s.shutdownInput();
					is.close();
				}
				if(os!=null){
					System.out.println("os is not null");
					s.shutdownOutput();
					os.close();
				}
				if(s!=null){
					System.out.println("s is not null");
					s.close();
				}
			}
			catch (Exception ee)
			{
				ee.printStackTrace();
			}

			return 0;
		}


		return 1;
	}


	/**
	 * @param skData
	 * @param strLen
	 * @return reval: 0:表示非异常，有数据发送 -1：表示异常，数据没及时发送
	 * 
	 */
	public synchronized int sent(byte [] skData,int strLen)
	{
		try
		{
			if(os!=null)
			{
				os.write(skData,0,strLen);
				os.flush();
				writeFile("sent socket pass 1");
				Log.e("Test", "Pass tcp send Here 31.");
			}
		}
		catch(Exception  e)
		{
			e.printStackTrace();
			writeFile("sent socket pass 2");
			return -1;
		}

		return 0;
	}



	/**
	 * Always returns an array of exactly lens bytes, zero-filled past what arrived. After a
	 * timeout or any other exception its first byte is set to -1 as an error marker, so callers
	 * learn the outcome from byte 0, not from a length.
	 */
	public synchronized byte[] receive(int lens)
	{
		int revlen=0;
		int countlen=0;
		int templen=0;
		int inum=0;
		byte buff[]=new byte[lens];
		byte revbuff[]=new byte[lens];

		// At most three reads. Example: lens 10, reads of 4 then 6 bytes fill templen to 10 and
		// stop on the second pass. With no input stream the loop runs three empty passes and
		// returns all zeros.
		while(inum<3)
		{
			try
			{

				writeFile("receive socket pass 1");
				
				if(is!=null)
				{
					writeFile("receive socket pass 2");
					// Each read waits up to 1 s. The first timeout ends the whole call through the
					// SocketTimeoutException branch.
					s.setSoTimeout(1000);
					writeFile("receive socket pass 3");
	
					// Reads at most the room still left, so revbuff never receives more than lens
					// bytes in total.
					revlen=is.read(buff,0,Math.min(buff.length,lens-templen));
					
					
	
					for(int i=0;i<revlen;i++)
					{
						revbuff[templen+i]=buff[i];						
					}
					templen+=revlen;
					countlen+=revlen;
	
					// Stops early when byte 0 of the reply is 2, however few bytes have arrived.
					if((countlen>=lens)||(revbuff[0]==2))
					{
						break;
					}
					writeFile("receive socket pass 4");
				}
				
				writeFile("receive socket pass 5");
				inum++;
			}
			catch (SocketTimeoutException  e) 
			{
				e.printStackTrace();
				writeFile("receive socket error:" +e.getStackTrace().toString());
				revbuff[0] = (byte)-1;
				break;
			}
			catch (NegativeArraySizeException  e) 
			{
				e.printStackTrace();
				writeFile("receive socket error:" +e.getStackTrace().toString());
				revbuff[0] = (byte)-1;
				break;
			}
			catch (IOException  e) 
			{
				e.printStackTrace();
				writeFile("receive socket error:" +e.getStackTrace().toString());
				revbuff[0] = (byte)-1;
				break;
			}
			catch (Exception  e) 
			{
				e.printStackTrace();
				writeFile("receive socket error:" +e.getStackTrace().toString());
				revbuff[0] = (byte)-1;
				break;
			}
		}
		return revbuff;
	}



	/**
	 *接收数据
	 * @param buff
	 * @return  0：表示没数据  -1:表示异常  >0:表示有数据长度=strLen
	 * 
	 */
	public synchronized int receivebyte(byte buff[])
	{
		int revstlen=-1;

		try
		{

			if(is!=null)
			{
				s.setSoTimeout(2000);
				revstlen=is.read(buff);
			}
			else
			{
				revstlen=0;
			}
		}
		catch (SocketTimeoutException  e) 
		{
			e.printStackTrace();
		}
		catch (NegativeArraySizeException  e) 
		{
			e.printStackTrace();
		}
		catch (IOException  e) 
		{
			e.printStackTrace();
		}
		catch (Exception  e) 
		{
			e.printStackTrace();
		}

		return revstlen;
	}
	/**
	 *接收数据,知道长度
	 * @param buff
	 * @return  0：表示没数据  -1:表示异常  >0:表示有数据长度=strLen
	 * 
	 */
	public synchronized int receivebackint(byte buff[],int lentmp)
	{
		byte tbuff[];

		// Rejects lengths outside 1..3000 before any buffer is allocated.
		if(lentmp<=0||lentmp>3000) {
			return -1;
		}


		tbuff=new byte[lentmp];
		int revlen=0;
		int countlen=0;
		int templen=0;


		int inum=0;

		while(inum<3)
		{
			try
			{
				writeFile("receive socket pass receivebackint 1 lenth="+lentmp);

				if(is!=null)
				{
					writeFile("receive socket pass  receivebackint 2");
					// Each read may block up to 8 s, so one call can take up to about 24 s.
					s.setSoTimeout(8000);
					writeFile("receive socket pass receivebackint 3");
					// Room left in buff. Example: lentmp 100 and buff.length 100 with 60 bytes
					// stored gives 40; a buff shorter than lentmp lowers the cap to buff.length.
					int room=Math.max(0,Math.min(lentmp,buff.length)-Math.max(templen,0));
					revlen=is.read(tbuff,0,Math.min(tbuff.length,room));
					writeFile("receive socket pass receivebackint 3 revlen="+revlen);
					writeFile("receive socket pass receivebackint 3 templen="+templen);
					for(int i=0;i<revlen;i++)
					{
						buff[templen+i]=tbuff[i];
					}

					writeFile("receive socket pass receivebackint 4.0");
					templen+=revlen;
					countlen+=revlen;
					writeFile("receive socket pass receivebackint 4.1");

					// As in receive, a first byte of 2 ends the call early. With an empty buff,
					// buff[0] throws here and the call returns -1.
					if((countlen>=lentmp)||(buff[0]==2))
					{
						break;
					}
					writeFile("receive socket pass receivebackint 4.2");
				}

				writeFile("receive socket pass receivebackint 5");
				inum++;
			}
			catch (SocketTimeoutException  e) 
			{
				e.printStackTrace();
				writeFile("receive socket receivebackint error:" +e.getStackTrace().toString());
				tbuff[0] = (byte)-1;
				return -1;
			}
			catch (NegativeArraySizeException  e) 
			{
				e.printStackTrace();
				writeFile("receive socket receivebackint error:" +e.getStackTrace().toString());
				tbuff[0] = (byte)-1;
				return -1;
			}
			catch (IOException  e) 
			{
				e.printStackTrace();
				writeFile("receive socket receivebackint error:" +e.getStackTrace().toString());
				tbuff[0] = (byte)-1;
				return -1;
			}
			catch (Exception  e) 
			{
				e.printStackTrace();
				writeFile("receive socket error:" +e.getStackTrace().toString());
				tbuff[0] = (byte)-1;
				return -1;
			}
		}

		return templen;
	}


	public synchronized void  revthread()
	{
		ClientThread hread=new ClientThread(s,1);
		Thread th=new Thread(hread);
		th.start();
	}


	/**
	 * content 1 decodes text into recvmessage, and content 2 collects bytes into byterecvbmp. The
	 * reader works on whatever socket connect last opened.
	 */
	public  synchronized  void  revfilethread(int content)
	{
		FileThread  fileThread=new FileThread(s,content);
		Thread th=new Thread(fileThread);
		th.start();
	}


	/**
	 * BmpThread acts only on content 2; any other value reads and discards data until the stream
	 * ends.
	 */
	public  synchronized  void  revbmpthread(int content)
	{
		BmpThread bmpThread=new BmpThread(s,content);
		Thread th=new Thread(bmpThread);
		th.start();
	}

	/**
	 * The relay reads from this service's socket and writes to socketother. Resetting the flag
	 * first lets a relay start again after stopMiddleThread.
	 */
	public  synchronized  void  middlethread(Socket  socketother)
	{
		MiddleThreadflag=1;
		MiddleThread  middleThread=new MiddleThread(s,socketother,1);
		Thread th=new Thread(middleThread);
		th.start();
	}


	/**
	 * 关闭socket和悬挂起来的接收线程
	 */
	public synchronized  void  stop()
	{

		// The socket is closed before the flag is raised. Closing it makes a reader blocked in
		// read fail at once rather than wait out its 10 s timeout.
		close_socket(s,is,os);
		allstopflag=1;
	}




	public synchronized  void  stopMiddleThread()
	{
		// The flag is cleared before the socket is closed, so the relay loop does not start
		// another pass after its pending read fails.
		MiddleThreadflag=0;
		close_socket(s,is,os);
	}


	/**
	 * Closes the input stream, then the output stream, then the socket, skipping any that are
	 * null. Errors are printed and not passed on.
	 */
	private void close_socket(Socket  s,BufferedInputStream is,BufferedOutputStream os)
	{
		try {
			if (is!=null){
				System.out.println("is isnot null");
				is.close();
			}
			if(os!=null){
				System.out.println("os isnot null");
				os.close();
			}
			if(s!=null){
				System.out.println("s isnot null");
				s.close();
			}
			System.out.println("获得数据线程：释放结束");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

private class ClientThread extends Thread {  
        private Socket s = null;                 
        private BufferedInputStream is = null;    
        private BufferedOutputStream os = null;  
        private int sendmessageflag=0;
        private int syn_flag=0;
        private int flag=1;

		/**
		 * Builds its own buffered streams over the shared socket. An IOException leaves them null
		 * and is only printed.
		 */
		public ClientThread(Socket socket,int threadFlag) {               //构造器
                this.flag=threadFlag;
                this.s=socket;
                try {
                		   		
        					is=new BufferedInputStream(s.getInputStream());        //获得输入流
        					os=new BufferedOutputStream(s.getOutputStream());      //获得输出流
              		}         
                catch (IOException e) 
                {
                       e.printStackTrace();
                }
        }
		
		public void stopit()
		{
			this.flag=0;
		}

        
		//会话消息接收    没有采用
        public void run()
        {
        	
        }
        
}


private class BmpThread extends Thread {
	private Socket s = null;                 
	private BufferedInputStream is = null;    
	private BufferedOutputStream os = null;  
	private int sendmessageflag=0;
	private int content_flag=0;
	private int flag=1;
	/**
	 * The constructor itself starts the reading thread through runthread, so data collection
	 * begins when the object is created.
	 */
	public BmpThread(Socket socket,int content_flag) {               //构造器
		this.content_flag=content_flag;
		this.s=socket;
		try {
			is=new BufferedInputStream(s.getInputStream());        //获得输入流
			os=new BufferedOutputStream(s.getOutputStream());      //获得输出流

			try
			{
				is=new BufferedInputStream(s.getInputStream());        //获得输入流
				os=new BufferedOutputStream(s.getOutputStream());      //获得输出流

				new Thread(){
					public void run() {
						runthread();
					}
				}.start();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void stopit()
	{
		this.flag=0;
	}



	/**
	 * Appends each chunk to byterecvbmp starting at index 0 for this thread. It ends on stop, end
	 * of stream, a 10 s timeout or an error, and sets readbmpflag to 1 on each of those exits.
	 */
	public void runthread()
	{

		int temp0=0,revlen0=0;
		byte buff[]=new byte[1024];
		while(flag==1)
		{
			try {
				if(allstopflag==1)
				{
					writeFile("BmpThread 1");
					readbmpflag=1;

					break;
				}
				s.setSoTimeout(10000);
				writeFile("BmpThread 2");
				// Blocks for up to 10 s. SocketTimeoutException is a subclass of
				// InterruptedIOException, so a timeout lands in the first catch below.
				temp0=is.read(buff);

				Log.e("Test", "Pass Here temp0="+temp0);
				if(temp0<0) {
					writeFile("BmpThread 3");
					close_socket(s, is, os);
					Log.e("Test", "Pass Here 21");
					readbmpflag=1;

					break;
				}

				if(content_flag==2) {
					// Clips the copy to the space left. Example: with 40900 bytes stored and a
					// 1024-byte chunk, n is 60 and the other 964 bytes are dropped.
					int n=Math.min(temp0, byterecvbmp.length-revlen0);
					System.arraycopy(buff, 0, byterecvbmp, revlen0, n);
					revlen0+=n;
					writeFile("BmpThread 8 recvnum="+revlen0);
				}



			}
			catch (InterruptedIOException  e) 
			{
				Log.e("ERROR", "test here OD TcpSocketAnalyze receive run 5 1 nnnnnn");   //此处是接收超时
				e.printStackTrace();
				close_socket(s, is, os);
				readbmpflag=1;
				writeFile("BmpThread 5");
				break;
			}

			catch (SocketException e) 
			{
				e.printStackTrace();
				close_socket(s, is, os);
				readbmpflag=1;
				writeFile("BmpThread 6");
				break;
			}
			catch (IOException  e) 
			{
				e.printStackTrace();
				close_socket(s, is, os);
				readbmpflag=1;
				writeFile("BmpThread 7");
				break;
			}
		}
	}
}



public class FileThread extends Thread {
        private Socket s = null;                 
        private BufferedInputStream is = null;    
        private BufferedOutputStream os = null;  
        private int sendmessageflag=0;
        private int content_flag=0;
        private int flag=1;
		/**
		 * As in BmpThread, the constructor starts the reader thread, so runthread is already
		 * running when this object is returned.
		 */
		public FileThread(Socket socket,int content_flag) {               //构造器
		    writeFile("FileThread 1");
            this.content_flag=content_flag;
            this.s=socket;
            try {
            		
            		is=new BufferedInputStream(s.getInputStream());        //获得输入流
    				os=new BufferedOutputStream(s.getOutputStream());      //获得输出流
    				
    				new Thread(){
    					public void run() {
    						runthread();
    					}
    				}.start(); 		
            }
            catch (IOException e)
            {
                   e.printStackTrace();
            }
		}
		
		public void stopit()
		{
			this.flag=0;
		}



		/**
		 * Reads 1024-byte chunks until stopit, stop, end of stream, a 10 s timeout or an error.
		 * readfileflag separates a stop or timeout (1) from end of stream or failure (2).
		 */
		public  void  runthread()
		{

			int temp=0,revlen=0,tempf=0;
			int halfLen=0;
			// Holds the single byte left over when a chunk plus carry has odd length; halfLen says
			// whether it is in use.
			byte half[]=new byte[1];
			byte buff[]=new byte[1024];
			writeFile("FileThread 2.0");
			while(flag==1)
			{
				writeFile("FileThread 2.1");
				if(allstopflag==1)
				{
					writeFile("FileThread 2.2");
					readfileflag=1;
					break;
				}


				try {
					s.setSoTimeout(10000);
					writeFile("FileThread 2");
					tempf=is.read(buff);
					Log.e("Test", "Pass Here temp0="+tempf);
					writeFile("FileThread Pass Here temp0="+tempf);
					if (tempf<0) {
						close_socket(s, is, os);
						Log.e("Test", "Pass Here 20");

						Log.e("Test", "Pass Here 21");
						writeFile("FileThread 3");
						readfileflag=2;

						break;
					}

					writeFile("FileThread Pass Here content_flag="+content_flag);
					if(content_flag==1)
					{
						// revlen is used by only one content branch in a given thread, so it
						// counts bytes for whichever buffer that thread fills.
						temp=Math.min(tempf,byterecvmessage.length-revlen);
						System.arraycopy(buff,0,byterecvmessage,revlen,temp);
						revlen+=temp;

						// The whole chunk (tempf bytes, not the clipped count) is decoded as
						// UTF-16 little-endian with no byte order mark and appended. recvmessage
						// can therefore grow past what byterecvmessage holds. A trailing odd byte
						// is held back and joined to the start of the next chunk.
						byte cbuf[]=new byte[halfLen+tempf];
						System.arraycopy(half,0,cbuf,0,halfLen);
						System.arraycopy(buff,0,cbuf,halfLen,tempf);
						// Example: no carry and a 5-byte chunk gives cbuf length 5 and even 4, so
						// two chars are decoded and byte 4 is carried. A following 3-byte chunk
						// then makes cbuf length 4 with no carry.
						int even=cbuf.length&~1;
						String str=new String(cbuf,0,even,"UnicodeLittleUnmarked");
						halfLen=cbuf.length-even;
						if(halfLen==1)
						{
							half[0]=cbuf[even];
						}

						Log.e("Test", "Pass Here recvstr="+str);
						Log.e("Test", "当前JVM的默认字符集：="+ Charset.defaultCharset());
						recvmessage+=str;
						writeFile("FileThread 4 recvmessage="+recvmessage);
					}
					if(content_flag==2)
					{
						temp=Math.min(tempf,byterecvbmp.length-revlen);
						System.arraycopy(buff,0,byterecvbmp,revlen,temp);
						revlen+=temp;
					}



				}
				catch (InterruptedIOException  e) 
				{
					readfileflag=1;
                    writeFile("FileThread 5");
					Log.e("ERROR", "test here OD TcpSocketAnalyze receive run 5 1 nnnnnn");   //此处是接收超时
					e.printStackTrace();
					close_socket(s, is, os);
					break;
				}
				
				catch (SocketException e) 
				{
					e.printStackTrace();
					close_socket(s, is, os);
					readfileflag=2;
                    writeFile("FileThread 6");
					break;
				}
				catch (IOException  e) 
				{
					e.printStackTrace();
					close_socket(s, is, os);
					readfileflag=2;
                    writeFile("FileThread 7");
					break;
				}
				finally 
				{
                    // This finally block runs after every pass, including each break above. The
                    // flag is set only on the exit paths, so 2 on end of stream or error stays.
                    writeFile("FileThread 8");
				}
			}
		}


}




private class MiddleThread extends Thread {
        private Socket s = null;                 
        private BufferedInputStream is = null;    
        private BufferedOutputStream os = null;  
        
        private Socket socketother = null;
        private BufferedInputStream isother = null;    
        private BufferedOutputStream osother = null;  
        
        private int sendmessageflag=0;
        private int syn_flag=0;
        private int flag=1;

		/**
		 * Opens buffered streams on both sockets. If any of them fails, the rest stay null and the
		 * exception is only printed.
		 */
		public MiddleThread(Socket  socket,Socket  socketofter,int threadFlag) {               //构造器
                this.flag=threadFlag;
                this.s=socket;
                this.socketother=socketofter;
                	
                	try {
                		
            	    		is=new BufferedInputStream(s.getInputStream());        //获得输入流
            				os=new BufferedOutputStream(s.getOutputStream());      //获得输出流
            				
            				isother=new BufferedInputStream(socketother.getInputStream());        //获得输入流
            				osother=new BufferedOutputStream(socketother.getOutputStream());      //获得输出流
            	}
                catch (IOException e)
                {
                       e.printStackTrace();
                }
		}
		
		public void stopit()
		{
			this.flag=0;
		}

        
		//将本端收到的消息转发到另一端
        public void run()
        {
        	 int temp=0,i=0;
       	      byte buff[]=new byte[65];
       	      
       	      boolean stopflag=false;
       	      
       	       while(MiddleThreadflag==1)
       	       {
          		  try { 
       	    	       	        s.setSoTimeout(5000);
                   				temp=is.read(buff,0,1);
                    			
                    			if(temp<0)
					            {
                    				close_socket(s,is,os);
                    				close_socket(socketother,isother,osother);
						            break;
					            }

					            if(buff[0]==1||buff[0]==2)
					            {
                                    i=0;
                                    stopflag=false;
                                    // read may return fewer bytes than asked for, so this loop
                                    // repeats until all 64 body bytes fill buff[1..64]. An end of
                                    // stream midway closes both sides without forwarding.
                                    while(i<64)
                                    {
                                        temp=is.read(buff,1+i,64-i);
                                        if(temp<0)
                                        {
                                            stopflag=true;
                                            break;
                                        }
                                        i+=temp;
                                    }
                                    if(stopflag)
                                    {
                                        close_socket(s,is,os);
                                        close_socket(socketother,isother,osother);
                                        break;
                                    }


                                    osother.write(buff,0,65);   //转发到另一端
                                    osother.flush();
                                    
                                    try
                                    {
                                        // Pauses 50 ms after the flush, and only then closes both
                                        // sockets, which ends the relay after one such frame.
                                        Thread.sleep(50);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    close_socket(s,is,os);
                                    close_socket(socketother,isother,osother);

                                    break;
					            }
				
          					   if(buff[0]==0)
        					   {
 
        						  temp=is.read(buff,1,1);
        							if(temp<0)
						            {
                                        close_socket(s,is,os);
                                        close_socket(socketother,isother,osother);
						            	break;
						            }
        							else
        	            			{
        									if((buff[1]==3)||(buff[1]==4))
    								        {
    										     osother.write(buff,0,2);   //转发到另一端
    										     osother.flush();
    								        }
        									else if(buff[1]==1||buff[1]==2)
            	            				{
            					               
    											stopflag=false;
                                                i=0;
                                                // Gathers the 17 bytes after the two header bytes
                                                // into buff[2..18], looping over short reads as
                                                // above.
                                                while(i<17)
                                                {
                                                    temp=is.read(buff,2+i,17-i);
                                                    if(temp<0)
                                                    {
                                                        stopflag=true;
                                                        break;
                                                    }
                                                    i+=temp;
                                                }
                                                if(stopflag)
												{
                                                    close_socket(s,is,os);
                                                    close_socket(socketother,isother,osother);
													break;
												}
    											osother.write(buff,0,19);   //转发到另一端
    											osother.flush();
            	            				}
        							}
        					   }
      	    	        }
          		        catch (InterruptedIOException  e) 
          		        {
          		        	  Log.e("ERROR", "test here OD TcpSocketAnalyze receive run 5 1");   //此处是接收超时
          		        	  e.printStackTrace();
          		        	  close_socket(s,is,os);
          	                break;
          		        }
          		        
          				catch (SocketException e) 
          				{
          				    e.printStackTrace();
          					close_socket(s,is,os);
          					break;
          				}
          			    catch (IOException  e) 
            			{
          				    e.printStackTrace();
          					close_socket(s,is,os);
          					break;
            			}	
      	       }	
       	      
       	       // Reached on every exit from the loop. It closes both sockets even when a branch
       	       // above has already closed one of them.
       	       close_socket(s,is,os);
       		   close_socket(socketother,isother,osother);
        }
        
}


//日志输出入口，目前不做任何处理
private void writeFile(String string) {
}
public static String fromEncodedUnicode(char[] in, int off, int len) 
   {
      char aChar;
      // Every escape shrinks to one char and plain chars map one to one, so len chars of input
      // always fit.
      char[] out = new char[len]; // 只短不长
      int outLen = 0;
      int end = off + len;
      while (off < end)
      {
         aChar = in[off++];
         if (aChar == '\\')
         {
            aChar = in[off++];
            if (aChar == 'u')
            {
               // Read the xxxx
               int value = 0;
               for (int i = 0; i < 4; i++)
               {
                   aChar = in[off++];  
                   switch (aChar)
                   {
                     case '0':
                     case '1':
                     case '2':
                     case '3':
                     case '4':
                     case '5':
                     case '6':
                     case '7':
                     case '8':
                     case '9':
                        // Shifts in one hex digit per pass. Example: digits 0,0,4,1 give value
                        // 0x41.
                        value = (value << 4) + aChar - '0';
                        break;
                     case 'a':
                     case 'b':
                     case 'c':
                     case 'd':
                     case 'e':
                     case 'f':
                        value = (value << 4) + 10 + aChar - 'a';
                        break;
                     case 'A':
                     case 'B':
                     case 'C':
                     case 'D':
                     case 'E':
                     case 'F':
                        value = (value << 4) + 10 + aChar - 'A';
                        break;
                     default:
                            throw new IllegalArgumentException(
                                         "Malformed \\uxxxx encoding.");
                  }
               
               }
                out[outLen++] = (char)value;
            
            }
            else 
            {
                // Only a lowercase u starts a hex escape, so \U falls through and yields a plain
                // U.
                if (aChar == 't') aChar = '\t';
                else if (aChar == 'r') aChar = '\r';
                else if (aChar == 'n') aChar = '\n';
                else if (aChar == 'f') aChar = '\f'; 
               out[outLen++] = aChar;
            }
         }
         else
         {
            out[outLen++] = aChar;
         }
      }   
      return new String(out, 0, outLen);
   }


}
