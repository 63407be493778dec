# Rewrites the <excludes> of pom.xml (grouped by the issue that brings each folder in) and the
# comment that lists the Kotlin files waiting; called by refresh-excludes.sh.
import os, re, sys
root=sys.argv[1]
W=sys.argv[2]
allf=[l.strip().replace('src/main/java/','') for l in open(W+'/all.txt')]
exc=set(l.strip().replace('src/main/java/','') for l in open(W+'/excluded.txt'))
kt_in=re.findall(r'<sourceDir>\$\{project.basedir\}/src/main/java/([^<]+\.kt)</sourceDir>', open(root+'/pom.xml').read())
T={
 3:'Part: base libraries',
 4:"Part: the app's core",
 5:'Part: ads and analytics SDKs',
 6:'Part: UI kits',
 7:'Part: city, brand and filter pickers',
 9:'Part: the start path and the home tab',
 10:'Part: car lists, search, collections, subscriptions and car detail',
 11:'Part: login, user centre, settings, selling, articles and services',
 12:'Part: React Native modules and views',
 13:"Part: the oldest version's screens, A",
 14:"Part: the oldest version's screens, B",
 15:"Part: funcmodule's other screens, A",
 16:"Part: funcmodule's other screens, B",
 17:'Part: short video',
 18:'Part: IM, map, push, share and face check',
}
C='com/calbedor/'; U=C+'usedcar/'; F=U+'funcmodule/'
rules=[]
def add(n,*prefixes):
    for p in prefixes: rules.append((p,n))
add(9, F+'launch/', C+'plugin/', C+'UsedCarHomeUtils.java', U+'uccontent/MainTabActivity.java', U+'uccontent/MainTabFragement.java', U+'uccontent/MainTabView.java', U+'uccontent/maintabcenter/', U+'uccontent/PageSwitchHelper.java')
for d in 'ahkit mainlib commonlib commontools net ahnetwork business thread permission prefs utils webview dialog ahonlineconfig ahlocationhelper location ucappupdate ahsnshelper'.split(): add(3, C+d+'/')
for d in 'util analytics data constants config api api2 db bean collect conn advert provider receiver service tinker abtest uclibrary databinding'.split(): add(4, U+d+'/')
for d in 'advertsdk ahanalytics analytics ums samo ahcrashanalysis crashreport ahblockmonitor wireless'.split(): add(5, C+d+'/')
add(5,'com/miravex/','com/velraria/','com/quaroria/','org/apache/httpB/')
add(6, C+'uikit/', C+'ahview/', 'com/melrilio/ahuikit/', 'com/melrilio/atclibrary/', U+'ucview/', U+'ucview_old1/')
add(7, C+'ahcity/', C+'ucbrand/', C+'ucfilter/', U+'ucfilter/')
for d in 'carlistview subscribe push service'.split(): add(10, F+d+'/')
add(10, U+'uccarlist/', U+'uccardetail/')
for d in 'uclogin uchomepage ucpublishcar photo ucarticle ucservicepage web wxapi uccontent'.split(): add(11, U+d+'/')
add(12, C+'rnkitnative/', U+'ucrn/')
for d in 'activity model utilnew datanew networknew guide search'.split(): add(13, U+d+'/')
for d in 'activitynew adapter adapternew view viewnew widget beannew'.split(): add(14, U+d+'/')
for d in 'user my messagecenter mysalecar pushsetting sellcar carsale bargain upgrade tinker appglobal scheme menu eventplanning ads'.split(): add(15, F+d+'/')
for d in 'home filtermodule filter cityselect contrast tool thousandfaces cardetail buycar search collect'.split(): add(16, F+d+'/')
add(17,'com/melrilio/atcvideokit/','com/melrilio/ahnetwork/',U+'video/',U+'camera/')
add(18,'com/melrilio/atcimkit/',F+'im/',U+'map/',U+'pingan/','com/pingan/')
def issue(f):
    best=None
    for p,n in rules:
        if f.startswith(p) and (best is None or len(p)>len(best[0])): best=(p,n)
    if best: return best[1]
    if f.startswith(F) and f.count('/')==4: return 10   # funcmodule's own files
    if f.startswith(U) and f.count('/')==3: return 4    # usedcar's own files
    return None
groups={}
for f in sorted(exc):
    n=issue(f)
    if n is None: sys.exit('no issue for '+f)
    groups.setdefault(n,[]).append(f)
# collapse whole folders
def collapse(files):
    files=set(files); out=[]
    dirs=sorted(set(os.path.dirname(f) for f in files), key=lambda d:(d.count('/'),d))
    done=set()
    for d in dirs:
        if any(d==x or d.startswith(x+'/') for x in done): continue
        under=[a for a in allf if a.startswith(d+'/')]
        if under and all(a in files for a in under):
            done.add(d); out.append(d+'/**')
    for f in sorted(files):
        if not any(f.startswith(x+'/') for x in done): out.append(f)
    return sorted(out)
lines=[]
for n in sorted(groups):
    lines.append(f'            <!-- issue "{T[n]}" -->')
    for p in collapse(groups[n]):
        lines.append(f'            <exclude>{p}</exclude>')
pom=open(root+'/pom.xml').read()
a=pom.index('<excludes>')+len('<excludes>'); b=pom.index('</excludes>')
pom=pom[:a]+'\n'+'\n'.join(lines)+'\n          '+pom[b:]
ktall=sorted(os.path.relpath(os.path.join(d,f),root+'/src/main/java') for d,_,fs in os.walk(root+'/src/main/java') for f in fs if f.endswith('.kt'))
ktw={}
for k in ktall:
    if k not in kt_in: ktw.setdefault(issue(k),[]).append(k)
ktc='\n'.join('                 waiting, issue "%s": %s' % (T[n], ', '.join(ktw[n])) for n in sorted(ktw))
pom=re.sub(r"              <!-- Kotlin files in the build \(sourceDirs\).*?-->\n", lambda m: "              <!-- Kotlin files in the build (sourceDirs); the others wait for their part's issue:\n"+ktc+"\n              -->\n", pom, flags=re.S)
open(root+'/pom.xml','w').write(pom)
print(len(lines),'exclude lines')
