package com.melmera.ddc.sync.weblogic;

import java.io.Serializable;

// A message sent across the WLS JMS-based synchronization messenger pathway.
final class WLSJMSSyncMsg implements Serializable
{
  // The bytes making up the message.
  public byte[] data;
}
