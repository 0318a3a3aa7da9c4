/*
 * Pairs a NullElvisEngine with ElvisRecognizerBase, passing no handler, and its createHandler asks
 * Factory for a new NMTHandler on each call.
 */
package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;

/**
 * Recognizer backed by the no-op NullElvisEngine.
 */
final class DefaultElvis extends ElvisRecognizerBase
{
  public DefaultElvis()
  {
    super(new NullElvisEngine(), null);
  }

  @Override
  protected final NMTHandler createHandler()
  {
    return Factory.createNMTHandler();
  }
}
