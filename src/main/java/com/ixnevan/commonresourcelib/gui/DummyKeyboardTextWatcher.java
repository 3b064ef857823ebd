/*
 * Turns edits in a local text field into key events sent through the current remote session's
 * keyboard handler. onTextChanged compares how many characters were replaced (before) with how
 * many were inserted (count), and sends new characters, backspaces followed by retyped characters,
 * or backspaces alone. When an edit empties the field, it is refilled with two spaces and the
 * cursor is put between them. The watcher's own refill also fires onTextChanged, so
 * m_bSuppressChanges makes it skip exactly that one event, and m_iPrevStart decides how a
 * shrinking edit is replayed.
 */
package com.ixnevan.commonresourcelib.gui;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.connection.RemoteControlSession;
import com.ixnevan.teamviewerlib.gui.TVDummyKeyboardInputView;
import com.ixnevan.teamviewerlib.input.KeyCode;
import com.ixnevan.teamviewerlib.input.KeyboardHandler;
import com.ixnevan.teamviewerlib.manager.SessionManager;

public class DummyKeyboardTextWatcher implements TextWatcher
{
	/**
	 * Set just before the watcher calls setText itself; the next onTextChanged consumes it without
	 * sending anything.
	 */
	boolean m_bSuppressChanges;

	boolean m_bActive;

	int m_iPrevCount;

	int m_iPrevBefore;

	int m_iPrevAfter;

	int m_iPrevLength;

	CharSequence m_sPrevText;

	/**
	 * Start offset of the last change that was forwarded, compared against the start of the next
	 * shrinking edit.
	 */
	int m_iPrevStart;

	final TVDummyKeyboardInputView keyboardView;

	public DummyKeyboardTextWatcher( TVDummyKeyboardInputView keyboardView )
	{
		this.m_bSuppressChanges = false;
		this.m_bActive = true;

		m_iPrevCount = 0;
		m_iPrevBefore = 0;
		m_iPrevAfter = 0;
		m_iPrevLength = 0;
		m_sPrevText = "";
		m_iPrevStart = 0;

		this.keyboardView = keyboardView;
	}

	@Override
	public void afterTextChanged( Editable arg0 )
	{
		// Only checks that a session exists and logs if not; no keys are sent from here.
		RemoteControlSession client = (RemoteControlSession) SessionManager.getSession();
		if ( client == null )
		{
			HtmlLogger.error( "TVDummyKeyboardInputView", "onTextChanged : client is null" );
			return;
		}
	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after )
	{
	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count )
	{
		if ( m_bSuppressChanges == false )
		{
			RemoteControlSession client = (RemoteControlSession) SessionManager.getSession();
			if ( client == null )
			{
				HtmlLogger.error( "TVDummyKeyboardInputView", "onTextChanged : client is null" );
				return;
			}

			KeyboardHandler keyboard = client.getKeyboardHandler();
			if ( keyboard == null )
			{
				HtmlLogger.error( "TVDummyKeyboardInputView", "onTextChanged : keyboard is null" );
				return;
			}

			try
			{
				// Growing edit: typing "a" after "hi" gives start=2, before=0, count=1, so diff=1
				// and the character at index 2 is sent.
				if ( before == 0 || count > before )
				{
					int diff = count - before;
					if ( diff == 1 )
					{
						char small = s.charAt( start + count - 1 );
						keyboard.sendCharacter( small );
					}
					else if ( diff > 0 )
					{
						for ( int i = 0; i < diff; i++ )
						{
							char small = s.charAt( start + i );
							keyboard.sendCharacter( small );
						}
					}
				}
				else if ( before == count )
				{
					// Same-length replacement, e.g. "teh" to "the" at start 0: three backspaces,
					// each sent as a pair of calls differing only in the flag, then the three new
					// characters.
					for ( int i = 0; i < before; i++ ) // delete x chars
					{
						keyboard.sendKey( KeyCode.VK_BACK, false );
						keyboard.sendKey( KeyCode.VK_BACK, true );
					}
					for ( int i = 0; i < count; i++ ) // add x chars
					{
						char small = s.charAt( start + i );
						keyboard.sendCharacter( small );
					}
				}
				else if ( before > count )
				{
					// Same start as the last change: everything replaced is erased and the
					// remaining text retyped, e.g. "hello" to "hell" gives five backspaces and
					// then "hell".
					if ( m_iPrevStart == start )
					{
						for ( int i = 0; i < before; i++ ) // delete x chars
						{
							keyboard.sendKey( KeyCode.VK_BACK, false );
							keyboard.sendKey( KeyCode.VK_BACK, true );
						}
						for ( int i = 0; i < count; i++ ) // add x chars
						{
							char small = s.charAt( start + i );
							keyboard.sendCharacter( small );
						}
						if ( s.length() == 0 )
						{
							// setText notifies this watcher synchronously, so the flag must be set
							// first.
							m_bSuppressChanges = true;

							keyboardView.setText( "  " );

							keyboardView.setSelection( "  ".length() - 1 );
						}
					}
					else
					{
						// A different start sends a single backspace however many characters were
						// removed.
						keyboard.sendKey( KeyCode.VK_BACK, false );
						keyboard.sendKey( KeyCode.VK_BACK, true );
						if ( s.length() == 0 )
						{
							m_bSuppressChanges = true;

							keyboardView.setText( "  " );

							keyboardView.setSelection( "  ".length() - 1 );
						}
					}
				}

				// Updated only when no exception occurred.
				m_iPrevStart = start;
			}
			catch ( IndexOutOfBoundsException e )
			{
				// The change is dropped and m_iPrevStart keeps its old value.
				HtmlLogger.error( "TVDummyKeyboardInputView", "IndexOutOfBoundsException: " + e.getMessage() + " Text: " + s
						+ " start: " + start + " count: " + count + " before: " + before );
			}
		}
		else
		{
			// Clears the flag so only the single refill event is skipped.
			m_bSuppressChanges = false;
		}
	}
}
