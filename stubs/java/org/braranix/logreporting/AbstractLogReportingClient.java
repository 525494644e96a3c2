/*
 * Small replacement for the maker's log reporting client library, which can't be had here.
 * Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.logreporting;

import java.io.File;

import org.braranix.servicecomponentcommon.core.IBeoPortalCoreClient;

/**
 * A client of the portal's log reporting service: initialise with the product's core client,
 * then open a session, submit data, close the session. int results: 0 or more is success, a
 * negative value is a ConstantsUtils status code.
 */
public abstract class AbstractLogReportingClient {

    public abstract int initialize(IBeoPortalCoreClient coreClient);

    public abstract int openSession();

    public abstract int submitBinaryData(Types.EventType eventType, String fileName, File file);

    public abstract int closeSession();
}
