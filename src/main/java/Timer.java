class Timer extends Thread {
  long SLEEPTIME;
  
  boolean active = true;
  
  Timer(long delay) {
    this.SLEEPTIME = delay;
    start();
  }
  
  protected void finalize() {
    stop();
  }
  
  public void run() {
    for (;;) {
      try {
	Thread.sleep(SLEEPTIME);
	if (active) {
	  timeout();
	}
      } catch (InterruptedException e) {
        // an interrupt restarts the delay
      }
    }
  }
  
  public void restart() {
    interrupt();
  }
  
  public void timeout() {
  }
}
