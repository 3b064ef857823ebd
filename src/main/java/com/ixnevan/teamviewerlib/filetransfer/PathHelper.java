/*
 * Holds separator, drive and UNC conventions for either Windows or Mac paths and applies them to
 * path strings. getInstance creates one shared instance on first call, set to Windows; setPlatform
 * switches it and refills the convention fields through initSeparators. Each helper branches on
 * the current platform, so results change for every caller once setPlatform runs.
 */
package com.ixnevan.teamviewerlib.filetransfer;

/*
 * Singleton holding the path conventions of the remote platform.
 */
public class PathHelper
{
    private String uncPrefix;
    private String rootSuffix;                  
    private String separator;
    /**
     * Separator written as a regular expression: on Windows it matches one backslash, while on Mac
     * a plain slash needs no escaping.
     */
    private String escapedSeparator;
    private String driveSplitPattern;
    private String driveSeparator;
    
    private static PathHelper instance = null;
    
    private Platform platform;
    
    // private constructor which sets the platform
    private PathHelper(Platform p)
    {
        platform = p;
        initSeparators();     
    }
    
    public void setPlatform(Platform p)
    {
        platform = p;
        initSeparators();     
    }
    
    private void initSeparators()
    {
        // The Mac branch leaves uncPrefix as it was, and any other platform changes no field.
        if(platform == Platform.Windows)
        {
            separator = "\\";
            escapedSeparator = "\\\\";
            driveSplitPattern = "\\:\\\\";
            rootSuffix = ":\\";
            driveSeparator = ":";
            uncPrefix = "\\\\";
        }           
        else if(platform == Platform.Mac)
        {
            separator = "/";
            escapedSeparator = "/";
            driveSplitPattern = "";
            rootSuffix = "/";
            driveSeparator = "";
            
        }
    }
    
    public static PathHelper getInstance()
    {
        if(instance == null)
        {
            instance = new PathHelper(Platform.Windows);
        }
        return instance;
    }
    
    public String getSeparator()
    {
        return separator;
    }
    
    public String getEscapedSeparator()
    {
        return escapedSeparator;
    }
    
    public String stripUncPrefix(String path)
    {
        if(platform == Platform.Windows)
        {
            // Cuts uncPrefix's length off the front without checking those characters; a path
            // shorter than that throws.
            return (String)path.subSequence(getUncPrefix().length(), path.length());
        }
        else
        {
            return path;
        }
    }
    
    public String addUncPrefix(String path)
    {
        if(platform == Platform.Windows)
        {
            return getUncPrefix() + path;
        }
        else
        {
            return path;
        }
    }
    
    public String normalizePath(String path)
    {
        if(platform == Platform.Mac)
        {
            return path.replace("\\", "/");
        }
        else
        {
            return path;
        }
    }
    
    public String[] splitRoot(String path)           
    {
        String[] result;
        
        if(platform == Platform.Windows)
        {
            // The pattern matches a colon followed by a backslash: "C:\Users\x" gives ["C",
            // "Users\x"], then the root becomes "C:\". A bare "C:\" yields one element, since
            // split drops trailing empty strings.
            result = path.split(driveSplitPattern);                   
            result[0] = result[0] + rootSuffix;                
        }
        else if(platform == Platform.Mac)
        {
          // no unix equivalent for C:\ -> root of unix its just a /
            result = new String[2];
            result[0] = "/";
            // "/Users/x" gives ["/", "Users/x"]; an empty path makes substring throw.
            result[1] = path.substring(1, path.length());
        }
        else
        {
            // Both elements stay null for other platforms.
            result = new String[2];
        }    
        
        return result;
    }
    
    public boolean isUncPath(String path)
    {
        return isWindows() && path.startsWith(getUncPrefix());
           
    }
    public boolean isWindows()
    {
        return (platform == Platform.Windows);
    }
    
    public String getUncPrefix()
    {
        return uncPrefix;
    }
    
    public String getRootSuffix()
    {
        return rootSuffix;
    }
    
    public String getDriveSeparator()
    {
        return driveSeparator;
    }

}
