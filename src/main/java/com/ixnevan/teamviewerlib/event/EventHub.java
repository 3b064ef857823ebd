package com.ixnevan.teamviewerlib.event;

import com.ixnevan.teamviewerlib.HtmlLogger;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide event dispatcher. All listener and pending-event state is read and changed only
 * under the lock on the listeners map.
 */
public class EventHub
{
    /*
        Fields
        ------------------------------------------------------------------------------
    */
    
    /***
     * saves all listeners that have registered for the firing of an event
      */
    private final Map listeners;//<EventType, List>
    
    /***
     * saved the occurred events that no listener has received yet
     */
    private final Map pendingEvents;//<EventType, List<EventProperties>>
    
    /*
        Methods
        ------------------------------------------------------------------------------
    */
  

    /***
     * creates the EventHub
     */
    private EventHub()
    { 
        listeners = new EnumMap(EventType.class);
        pendingEvents = new EnumMap(EventType.class);
    }

    static EventHub instance = null;
    
    /***
     * Returns the pointer of the EventHub
     * @return EventHub
     */
    public static synchronized final EventHub getInstance()
    {
        // Created lazily. After destroy, the next call builds a fresh hub with no listeners and no
        // pending events.
        if(null==instance)
        {
            instance = new EventHub();
            
            HtmlLogger.info("EventHub", "created");
            
        }
        return instance;
    }
    
    /***
     * destroys the EventHub
     
     */
    public static synchronized void destroy()
    {
        if (instance!=null)
        {
            // Both maps are cleared under the same lock that guards them, so no concurrent add or
            // queue sees one map cleared and the other not.
            synchronized(instance.listeners)
            {
                instance.listeners.clear();
                instance.pendingEvents.clear();
            }
        }
        
        instance = null;
        
        HtmlLogger.info("EventHub", "destroyed");
    }

    /*
       Interface Methods
       ------------------------------------------------------------------------------
    */
    
    /***
     * dispatches the event with empty properties
     * @param param
     */
    public final void fire(EventType param)
    {
        // Unlike queueEvent, this never stores the event: with no listener registered, it is
        // dropped.
        dispatch(param, EventProperties.EMPTY);
    }
    
    /***
     * runs the handlers of all listeners registered for the event type
    
    * @param eventType type of the dispatched event
    * @param properties attributes of the dispatched event
     */   
    public final void dispatch(EventType eventType, EventProperties properties)
    {
        List notifyList = null;
        synchronized(this.listeners)
        {
            List listenerList;//<EventListener>
            listenerList = (List)this.listeners.get(eventType);
            if (listenerList!=null)
            {                   
                // Handlers run on a snapshot outside the lock. A handler may therefore add or
                // remove listeners without a ConcurrentModificationException, and a listener
                // removed mid-dispatch may still get this event.
                notifyList = (List) ((ArrayList)listenerList).clone();
            }
        }
        if (notifyList!=null)
        {
            Iterator it = notifyList.iterator();
            EventListener listener;
            while(it.hasNext())
            {
                listener = (EventListener) it.next();//a method that is invoked if event occured
                listener.handleEvent(eventType,properties);
            }       
        }   
    }
    
    /***
     * removes the listener of the observer pattern
     * @param listener
     */
    public final boolean removeListener(EventListener listener)
    {
        synchronized(this.listeners)
        {
            boolean removed = false;
            // Removes the listener, matched by identity, from every event type. Returns true if it
            // was found at least once.
            Iterator it = this.listeners.values().iterator();
            List listenerList;//<EventListener>
            EventListener searchedListener;
            
            while(it.hasNext())
            {
                listenerList = (List)it.next();
                if (listenerList!=null)
                {
                    Iterator it2 = listenerList.iterator();
                    while(it2.hasNext())
                    {
                        searchedListener = (EventListener)it2.next();
                        if (listener==searchedListener)
                        {
                            listenerList.remove(listener);
                            removed = true;
                            // Leaving the inner loop right after the removal keeps the iterator
                            // from being advanced over the modified list.
                            break;
                        }
                    }
                }
            }   
            
            return removed;
        }       
    }
    
    /***
     * adds a listener to the evenType -> method
     * 
     * @param listener 
     * @param eventType
     */
    public final boolean addListener(EventListener listener, EventType eventType)
    {       
        // Returns false if the same listener instance is already registered for this type. Pending
        // events are delivered to it either way.
        boolean result = true;
        
        List eventList = null;
        
        synchronized(this.listeners)
        {                
            // Does the list exist? 
            // In the case: append the listener
            List listenerList = (List)this.listeners.get(eventType);//<EventListener>
            if (listenerList!=null)
            {               
                boolean exists = false;
                
                // search if current listener is already registered
                Iterator it = listenerList.iterator();
                while(it.hasNext())
                {
                    EventListener searchedListener =(EventListener) it.next(); 
                    if (searchedListener==listener)
                    {
                        exists = true;
                        break;
                    }
                }
                
                // is listener already in List?
                if( !exists )
                {
                    listenerList.add(listener); // Add listener!!
                }
                else
                {
                    result = false;
                }
            }
            else // -> no listener list existent! Create a new one!
            {
                // Lists are never removed from the map, so after removeListener a type can map to
                // an empty list.
                listenerList = new ArrayList(4); 
                listenerList.add(listener);
                this.listeners.put(eventType, listenerList);
            }
              
            // Now, inform new listener about already dispatched events.
            // This can happen for a once dispatched event.
            List pendingEventList;// List<EventProperties>            
            pendingEventList = (List)this.pendingEvents.get(eventType);
            if (pendingEventList!=null)
            {                    
                // Pending events go only to this listener and are then cleared, so later listeners
                // never see them. They are delivered after the lock is released.
                eventList = (ArrayList)((ArrayList)pendingEventList).clone();
                pendingEventList.clear();               
            }                          
        }

        // Inform listener about all pending events so far
        if (eventList!=null)
        {           
            for(int i=0; i<eventList.size(); ++i)
            {
                EventProperties prop  = (EventProperties)eventList.get(i);
                listener.handleEvent(eventType, prop);
            }
        }            
        
        return result;
    }
    
    /***
     * dispatches the event, or saves it for listeners registered later if there is none yet
     * @param eventType
     * @param props
     */
    public final void queueEvent(EventType eventType, EventProperties props)
    {
        // Dispatches to current listeners or, if there are none, stores props until the next
        // addListener for this type.
        List notifyList = null;
        
        // lock data structures	
        synchronized(this.listeners)
        {	
            // Who (listener) wants to be notified a dispatch
            // of this event. Save actual notify list
            List listenerList = (List)this.listeners.get(eventType);//<EventListener>
            if (listenerList!=null)
            {                    
                notifyList = (ArrayList)((ArrayList)listenerList).clone();
            }
            // An empty list, left when all listeners were removed, counts as no listener. The
            // event is queued, and the empty snapshot notifies nobody.
            if (listenerList!=null && listenerList.size()>0)
            {                    
                // Something to be dispatched! Proceed...	
            }
            else // No listener registered!
            {
                // This means we have to add the event into the pending events list.
                // This will guarantee, that all to this time rejected event notified to listeners 
                // who registered later!   					
                List pendingEventList;// List<EventProperties>
                
                // Is there an already existing list?
                pendingEventList = (List)this.pendingEvents.get(eventType);
                if (pendingEventList!=null)
                {                        
                    // Insert EventProperties into existing list
                    pendingEventList.add(props);                                    
                }
                else // No, create a new list
                {
                    // Pending events accumulate without limit until a listener registers for the
                    // type.
                    pendingEventList = new ArrayList(); 
                    pendingEventList.add(props);
                    this.pendingEvents.put(eventType, pendingEventList);							
                }
            }
            
        } //unlock

        EventListener listener = null;

        if(notifyList != null)
        {
            for(int i = 0; i < notifyList.size(); i++)
            {
                listener = (EventListener)notifyList.get(i);
                listener.handleEvent(eventType, props);
            }
        }
    }

}
