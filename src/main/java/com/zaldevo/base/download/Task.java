/*
 * Abstract serializable download unit holding url, title, kind and byte counters; subclasses
 * supply size computation, start and pause, and composite tasks hold child tasks whose finished
 * states combine recursively.
 */
package com.zaldevo.base.download;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import com.zaldevo.base.define.CourseType;

public abstract class Task implements Serializable {
	
	public boolean composite = false;
	
	public int level = 0;
	
	public CourseType kind;
	
	private String path;
	
	public Task parent;
	
	public String url;
	
	/**
	 * Raw list; isFinished casts it to a List of Task.
	 */
	public List children;
	
	public String title;
	
	public boolean required;
	
	public long total;
	
	public long completed;
	
	public String label;
	
	public abstract long computeSize(DownloadTaskRequest request);
	
	
	public void setKind(CourseType kind) {
		this.kind = kind;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public abstract void pause();
	
	public void setLabel(String label) {
		this.label = label;
	}

	
	public abstract void start();
	
    public int getPercent() {
        // Integer percent: 512 of 2048 gives 25; a zero total gives 0.
        return total == 0 ? 0 : (int) (completed * 100 / total);
    }
    
    public boolean isFinished() {
        if(!composite) {
            // A leaf with completed 0 is never finished, even when total is 0.
            return getCompleted() != 0 && getCompleted() >= getTotal();
        }
        // A composite with no child list counts as finished; otherwise every child must be
        // finished.
        if(children == null) {
            return true;
        }
        for(Task child: (List<Task>)children) {
            if(!child.isFinished()) {
                return false;
            }
        }
        return true;
    }


	public CourseType getKind() {
		return kind;
	}
	
	
	

	public String getPath() {
		return path;
	}


	public String getLabel() {
		return label;
	}


	public long getCompleted() {
		return completed;
	}


	public String getTitle() {
		return title;
	}


	public long getTotal() {
		return total;
	}


	public String getUrl() {
		return url;
	}
	
	
	
}
