/*
 * Runs shell commands and ping to measure latency and to trace the route to a host. execute feeds
 * command lines to one sh process and returns its standard output; getPingTime runs a single ping
 * and extracts the reply time. getIps starts a chain of async tasks, one per TTL, that share the
 * outer instance's ttl, elapsedTime, ipToPing and traces. Each task pings at the current TTL and
 * records the hop. Its onPostExecute then starts the next task or hands the list to the listener.
 * Nothing resets that state, so a second getIps on the same instance continues from where the last
 * one stopped.
 */
package com.calbedor.usedcar.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommandUtil
{
    private static final String PARENTHESE_OPEN_PING = "(";
    private static final String PING = "PING";
    private static final String PARENTHESE_CLOSE_PING = ")";
    private static final String FROM_PING = "From";
    private static final String SMALL_FROM_PING = "from";
    private static final String TIME_PING = "time=";
    /**
     * Output with full packet loss and no "exceed" text is treated as an unreachable hop rather
     * than a router reply.
     */
    private static final String UNREACHABLE_PING = "100%";
    private static final String EXCEED_PING = "exceed";
    public static final String TAG = CommandUtil.class.getSimpleName();
    
    
    
    private final int MAX_TTL = 30;
    /**
     * The hop limit for the next ping, shared by every task in the chain; it starts at 1 and is
     * changed only in onPostExecute.
     */
    private int ttl = 1;
    /**
     * Wall-clock milliseconds of the last launchPing, used as a hop's delay whenever no parsed
     * time is taken.
     */
    private float elapsedTime;
    private List<TracerouteContainer> traces = new ArrayList<TracerouteContainer>();
    /**
     * The destination address parsed from the first run's PING header; each hop is compared
     * against it to detect arrival.
     */
    private String ipToPing;
    
    public final static String COMMAND_SH = "sh";
    public final static String COMMAND_LINE_END = "\n";
    public final static String COMMAND_EXIT = "exit\n";
    
    public static String execute(String command) 
    {    	
        return execute (new String [] {command});
    }
    
    /**
     * Returns null for a null or empty array; otherwise returns stdout with each line followed by
     * "\n", or an empty string when the shell cannot start or prints nothing.
     */
    public static String execute(String[] command)
    {
        List<String> result = new ArrayList<String>();
        
        StringBuffer result2 = new StringBuffer("");
        if (command == null || command.length == 0)
        {
            return null;
        }
        
        // start
        debug("execute command start : " + command);
        int status = -1;
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        
        try
        {
            // All commands go to one shell's stdin, so they run in order in the same session, and
            // for example a cd affects the commands after it.
            process = Runtime.getRuntime().exec(COMMAND_SH);
            os = new DataOutputStream(process.getOutputStream());
            for (String tmpCmd : command)
            {
                if (tmpCmd == null)
                {
                    continue;
                }
                os.write(tmpCmd.getBytes());
                os.writeBytes(COMMAND_LINE_END);
                os.flush();
            }
            // Sending exit ends the shell, which lets stdout reach end of stream so the read loops
            // below terminate.
            os.writeBytes(COMMAND_EXIT);
            os.flush();
            // Output is read before waiting for the shell to exit.
            
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String lineStr;
            while ((lineStr = successResult.readLine()) != null)
            {
                result.add(lineStr);
                result2.append(lineStr + "\n");
                debug(" command line item : " + lineStr);
            }
            // get error msg
            while ((lineStr = errorResult.readLine()) != null)
            {
                errorMsg.append(lineStr);
            }
            // The exit status is only logged, never returned.
            status = process.waitFor();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (os != null)
                {
                    os.close();
                }
                if (successResult != null)
                {
                    successResult.close();
                }
                if (errorResult != null)
                {
                    errorResult.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            if (process != null)
            {
                process.destroy();
            }
        }
        
        debug(String.format(Locale.CHINA, "execute command end,errorMsg:%s,and status %d: ", errorMsg, status) );
        
        return result2.toString();
    }
    
    
    private static void debug(String msg)
    {
        Log.d(TAG, msg);
    }

    /**
     * Returns the text between "time=" and " ms" on the first line that has both in that order.
     * For example, "... ttl=57 time=12.3 ms" yields "12.3". Returns "0" if ping cannot start,
     * exits nonzero, or no line matches.
     */
    public static String getPingTime(String url)
    {
        Process p = null;
        try
        {
            p = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + url);
        }catch (IOException e)
        {
            e.printStackTrace();
            
        }
        if(p != null)
        {
            int status = 0;
            try
            {
                // Output is read only after ping has exited, and only when the exit status is 0.
                status = p.waitFor();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            if (0 == status)
            {
                BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String temp ;
                String ping = new String();
                try
                {
                    while (null != (temp = buf.readLine()))
                    {
                        temp = temp  + "\r\n";
                        // The ordering check keeps the substring bounds valid, since " ms" must
                        // come after "time=".
                        if(!(temp.contains("time=") && temp.contains(" ms")
                                && (temp.indexOf(" ms"))>(temp.indexOf("time=")))){
                            continue;
                        }else{
                            ping = temp.substring(temp.indexOf("time=") + 5, temp.indexOf(" ms"));
                            p.destroy();
                            return  ping;
                        }
                    }

                } catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
        }


        if (p != null)
        {
            p.destroy();
        }
        return "0";

    }
    
    /**
     * Starts tracing at the instance's current ttl; maxTtl bounds the chain, and the listener
     * receives traces through onPostExecute on the main thread.
     */
    public void getIps(int maxTtl,String url,TracerouteListener tracerouteListener) {
        new ExecuteTracerouteAsyncTask(maxTtl,url, tracerouteListener).execute();
    }
    
	/**
	 * Non-static so that every task in a chain reads and updates the enclosing instance's ttl,
	 * traces and timing fields.
	 */
	public class ExecuteTracerouteAsyncTask extends AsyncTask<Void, Void, String> {

		private int maxTtl;
		private String url;
		private TracerouteListener tracerouteListener;

		public ExecuteTracerouteAsyncTask(int maxTtl, String url,TracerouteListener tracerouteListener) {
			this.maxTtl = maxTtl;
			this.url = url;
			this.tracerouteListener = tracerouteListener;
		}

		@Override
		protected String doInBackground(Void... params) {
				String res = "";
				try {
					res = launchPing(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
	
				if (!TextUtils.isEmpty(res)){
					TracerouteContainer trace;
					// Both branches set loss to 0.0f; they differ only in whether a parsed reply
					// time may replace the measured elapsed time.
					if (res.contains(CommandUtil.UNREACHABLE_PING)
							&& !res.contains(CommandUtil.EXCEED_PING)) {
						trace = new TracerouteContainer(ttl,
								parseIpFromPing(res), 0.0f, elapsedTime);
					} else {
						// A reply is parsed for a delay only on the final run, where ttl equals
						// maxTtl, and only when it carries a time.
						trace = new TracerouteContainer(ttl,
								parseIpFromPing(res), 0.0f,
								ttl == maxTtl && res.contains(CommandUtil.TIME_PING) ? Float.parseFloat(parseTimeFromPing(res)) : elapsedTime);
					}
					traces.add(trace);
				}else{
					// Turning an empty result into null makes onPostExecute end the chain.
					res = null;
				}
			return res;
		}

		private String launchPing(String url) throws IOException {
			// -c 1 sends a single probe, and -t limits its TTL so that a router at that hop
			// answers instead of the destination.
			String format = "ping -c 1 -t %d ";
			String command = String.format(format, ttl);
			
			String res = null;
			long startTime = System.nanoTime();
			// quote the target for the shell so it is passed as a single argument
			String target = "'" + String.valueOf(url).replace("'", "'\\''") + "'";
			res = CommandUtil.execute(command + target);
			// Converts nanoseconds to milliseconds; for example, 25,000,000 ns gives 25.0.
			elapsedTime = (System.nanoTime() - startTime) / 1000000.0f;
			if (res.equals("")) {
				res = null;
			}else{
				// Only the first run reads the destination from the header, so ipToPing stays
				// fixed for the rest of the chain.
				if (ttl == 1) {
					ipToPing = parseIpToPingFromPing(res);
				}
			}

			return res;
		}

		/**
		 * If the hop matches the destination and ttl is below maxTtl, ttl jumps to maxTtl and that
		 * trace is dropped, so one more run pings the target directly. A run at maxTtl calls the
		 * listener, whether or not it reaches the destination. Otherwise ttl rises by one per run. An
		 * empty result ends the chain without a callback.
		 */
		@Override
		protected void onPostExecute(String result) {
		    if(!TextUtils.isEmpty(result)){
		    // Reads the hop just added by doInBackground; the list is non-empty here because a
		    // non-empty result always follows an add.
		    String ip = traces.get(traces.size() - 1).mIP;
                if (ip.equals(ipToPing)) {
                    if (ttl < maxTtl) {
                        ttl = maxTtl;
                        traces.remove(traces.size() - 1);
                        new ExecuteTracerouteAsyncTask(maxTtl, url,
                                tracerouteListener).execute();
                    }  else {
                        for (TracerouteContainer tracerouteContainer : traces) {
                            Log.v("CommandUtil", "result = " + tracerouteContainer.toString());
                        }
                        tracerouteListener.getData(traces);
                    }
                }  else {
                    if (ttl < maxTtl) {
                        ttl++;
                        new ExecuteTracerouteAsyncTask(maxTtl, url,
                                tracerouteListener).execute();
                    } else {
                        tracerouteListener.getData(traces);
                    }
                }
			super.onPostExecute(result);
		    }
		}
	}
    
    public interface TracerouteListener {
        void getData(List<CommandUtil.TracerouteContainer> IPs);
    }
    
    /**
     * One hop: the TTL used, the parsed address, a loss value that this class always sets to 0,
     * and a delay in milliseconds.
     */
    public class TracerouteContainer {
        public int mTTL;
        public String mIP;
        public float mLoss;
        public float mDelay;

        public TracerouteContainer(int TTL, String IP, float loss, float delay) {
            mTTL = TTL;
            mIP = IP;
            mLoss = loss;
            mDelay = delay;
        }

        public String toString() {
            String result;
            result = "Ttl:" + mTTL + " " + mIP + " Loss:" + mLoss + " Delay:" + mDelay;
            return result;
        }
    }
    
	/**
	 * With "From", skips the five characters of "From " and returns the text inside parentheses if
	 * the remainder has them. Otherwise it returns the text up to the first ':' or space; for
	 * example, "From a.b.c.d: icmp_seq=1 ..." yields "a.b.c.d". Without "From", it returns the
	 * contents of the first parentheses.
	 */
	private String parseIpFromPing(String ip) {
		String res;
		if (ip.contains(FROM_PING)) {
			int pos = ip.indexOf(FROM_PING);
			res = ip.substring(pos + 5);
			if (res.contains(PARENTHESE_OPEN_PING)) {
				pos = res.indexOf(PARENTHESE_OPEN_PING);
				int end = res.indexOf(PARENTHESE_CLOSE_PING);
				res = res.substring(pos + 1, end);
			} else {
				// Cutting at the line end first keeps the ':' or space search on the From line.
				pos = res.indexOf("\n");
				res = res.substring(0, pos);
				if (res.contains(":")) {
					pos = res.indexOf(":");
				} else {
					pos = res.indexOf(" ");
				}
				res = res.substring(0, pos);
			}
		} else {
			int pos = ip.indexOf(PARENTHESE_OPEN_PING);
			int end = ip.indexOf(PARENTHESE_CLOSE_PING);
			res = ip.substring(pos + 1, end);
		}
		return res;
	}
	
	/**
	 * Returns an empty string when the output has no PING header; otherwise returns the contents
	 * of the first parentheses.
	 */
	private String parseIpToPingFromPing(String ip) {
		String res = "";
		if (ip.contains(PING)) {
			int pos = ip.indexOf(PARENTHESE_OPEN_PING);
			int end = ip.indexOf(PARENTHESE_CLOSE_PING);
			res = ip.substring(pos + 1, end);
		}
		return res;
	}
	
	/**
	 * Returns the text from after "time=" up to the next space, so "time=12.3 ms" yields "12.3".
	 * doInBackground checks for "time=" before parsing, so it never gets the empty result.
	 */
	private String parseTimeFromPing(String time) {
		String res = "";
		if (time.contains(TIME_PING)) {
			int pos = time.indexOf(TIME_PING);
			res = time.substring(pos + 5);
			pos = res.indexOf(" ");
			res = res.substring(0, pos);
		}
		return res;
	}
}
