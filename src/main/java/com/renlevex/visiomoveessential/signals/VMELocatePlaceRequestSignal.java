package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.utils.VMELocatePlaceFilter;
import com.renlevex.visiomoveessential.utils.VMELocatePlaceStyler;

import java.util.UUID;

/**
 * Signal emitted to request a place locate
 * 
 */
@Signal(name = "LocatePlaceRequest")
public class VMELocatePlaceRequestSignal extends AbstractSignal
{
    /**
     * ReceiverID for the signal
     */
    public UUID mReceiverId;

    /**
     * Title of the place
     */
    public String mTitle;

    /**
     * Styler to apply on place
     */
    public VMELocatePlaceStyler mStyler;

    /**
     * Place filter to apply
     */
    public VMELocatePlaceFilter mFilter;

    /**
     * Signal constructor
     */
    public VMELocatePlaceRequestSignal()
    {
    }

    /**
     * Signal constructor with place title
     */
    public VMELocatePlaceRequestSignal(UUID receiverId, String title)
    {
        // Styler and filter stay null with this constructor, so receivers must handle both being
        // absent.
        super();
        mReceiverId = receiverId;
        mTitle = title;
        mStyler = null;
        mFilter = null;

    }

    /**
     * Signal constructor with place title and filter
     */
    public VMELocatePlaceRequestSignal(UUID receiverId, String title, VMELocatePlaceFilter filter)
    {
        // A literal null third argument matches both this constructor and the styler one and will
        // not compile. Cast it to the intended type.
        super();
        mReceiverId = receiverId;
        mTitle = title;
        mStyler = null;
        mFilter = filter;

    }

    /**
     * Signal constructor with place title and styler
     */
    public VMELocatePlaceRequestSignal(UUID receiverId, String title, VMELocatePlaceStyler styler)
    {
        super();
        mReceiverId = receiverId;
        mTitle = title;
        mStyler = styler;
        mFilter = null;
    }

    /**
     * Signal constructor
     */
    public VMELocatePlaceRequestSignal(UUID receiverId, String title, VMELocatePlaceStyler styler,
            VMELocatePlaceFilter filter)
    {
        // A null styler or filter is stored as given, which gives the same result as the shorter
        // constructors.
        super();
        mReceiverId = receiverId;
        mTitle = title;
        mStyler = styler;
        mFilter = filter;
    }
}
